/*
 * Full-screen popup that asks the user to confirm a deletion. The close icon only dismisses it,
 * while the ok button calls the Confirm callback, if one is set, and then dismisses. setConfirm
 * must be called before the user taps ok for the action to run.
 */
package com.lantetia.heshui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.qb.ad.sdk.R;

/**
 * 删除提示
 */
public class DrinkDeletePop extends PopupWindow implements View.OnClickListener {
    private Activity context;
    private View view;
    private Confirm confirm;
    private CustomDatePicker mDatePicker;

    public DrinkDeletePop(Activity context) {
        this.context = context;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_drink_delete, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Because it is focusable and outside touches are allowed, a tap outside the content or
        // the back key closes it without calling confirm.
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // confirm runs before dismiss, so the callback still sees the popup showing.
            if (confirm != null) {
                confirm.ok();
            }
            dismiss();
        }
    }

    public interface Confirm {
        void ok();
    }

    public void setConfirm(Confirm confirm) {
        this.confirm = confirm;
    }
}
