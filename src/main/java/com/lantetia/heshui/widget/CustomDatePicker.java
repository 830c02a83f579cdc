/*
 * Builds a bottom-anchored dialog with two wheel pickers, hours 00–23 and minutes 00–59, and
 * reports the chosen time through a Callback. The constructor builds the views and then fills the
 * wheels. show() sets the wheels from the given time before opening the dialog. While it is open,
 * each wheel change updates chour or cminute through onSelect. Confirm passes those two values to
 * the callback, and both buttons close the dialog. After onDestroy the dialog reference is null,
 * so canShow() fails and show and the setters do nothing.
 */
package com.lantetia.heshui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qb.ad.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDatePicker implements View.OnClickListener, PickerView.OnSelectListener {

    private Context mContext;
    private Dialog mPickerDialog;
    private PickerView mDpvHour, mDpvMinute;
    private List<String> mHourUnits = new ArrayList<>();
    private List<String> mMinuteUnits = new ArrayList<>();
    /**
     * Current selection as plain ints: set by setSelectedTime2 and by each wheel change, and read
     * only on confirm; cancelling does not reset them, so they carry into the next show.
     */
    private int chour, cminute;
    private TextView tv_title;
    private Callback mCallback;
    /**
     * Set once at the end of the constructor; canShow() also needs mPickerDialog to be non-null,
     * which onDestroy clears.
     */
    private boolean mCanDialogShow;

    public CustomDatePicker(Context context, Callback callback) {
        this.mContext = context;
        mCallback = callback;
        // initView must run first: initData ends in initDateUnits, which hands the lists to the
        // picker views looked up in initView.
        initView();
        initData();
        mCanDialogShow = true;
    }

    private void initView() {
        // The layout must contain tv_title, tv_cancel, tv_confirm, dpv_hour and dpv_minute; a
        // missing one makes the listener calls below throw on a null view.
        mPickerDialog = new Dialog(mContext, R.style.date_picker_dialog);

        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        mPickerDialog.setContentView(R.layout.dialog_date_picker);

        Window window = mPickerDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();//获取对话框当前的参数值
            lp.gravity = Gravity.BOTTOM;
            //宽度充满屏幕
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //高度包裹内容
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        tv_title = mPickerDialog.findViewById(R.id.tv_title);
        mPickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);

        mDpvHour = mPickerDialog.findViewById(R.id.dpv_hour);
        mDpvHour.setOnSelectListener(this);
        mDpvMinute = mPickerDialog.findViewById(R.id.dpv_minute);
        mDpvMinute.setOnSelectListener(this);
    }

    public void setTitle(String title) {
        if (tv_title != null && title != null) {
            tv_title.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Only confirm reports a time; cancel (or any other click) falls through to the dismiss
        // below, so both buttons close the dialog.
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (mCallback != null) {
                    mCallback.onTimeSelected(chour, cminute);
                }
                break;
        }

        if (mPickerDialog != null && mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
        }
    }

    @Override
    public void onSelect(View view, String selected) {
        if (view == null || TextUtils.isEmpty(selected)) {
            return;
        }
        // Wheel items are zero-padded strings, so "07" parses to 7; text that does not parse
        // returns early and keeps the previous value.
        int num = 0;
        try {
            num = Integer.parseInt(selected);
        } catch (Throwable t) {
            return;
        }

        switch (view.getId()) {
            case R.id.dpv_hour:
                chour = num;
                Log.e("onSelect: ",chour+"...");
                break;

            case R.id.dpv_minute:
                cminute = num;
                Log.e("onSelect: ",cminute+"...");
                break;
        }
    }

    private void initData() {
        // Pads single digits so every label has two characters: 5 becomes "05", 12 stays "12";
        // minutes use the same rule up to 59.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                mHourUnits.add("0" + i);
            } else {
                mHourUnits.add(i + "");
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mMinuteUnits.add("0" + i);
            } else {
                mMinuteUnits.add(i + "");
            }
        }
        initDateUnits();
    }

    private void initDateUnits() {
        mDpvHour.setDataList(mHourUnits);
        mDpvMinute.setDataList(mMinuteUnits);
        setCanScroll();
    }

    private void setCanScroll() {
        // A wheel scrolls only when it has more than one entry; with 24 and 60 entries both always
        // scroll.
        mDpvHour.setCanScroll(mHourUnits.size() > 1);
        mDpvMinute.setCanScroll(mMinuteUnits.size() > 1);
    }

    private boolean canShow() {
        return mCanDialogShow && mPickerDialog != null;
    }

    /**
     * Sets the fields first and then moves each wheel to the matching entry. Hour 25 matches
     * nothing, so the wheel stays put, yet chour is still 25 and is what confirm would report. It
     * always returns true, so show() always opens the dialog.
     */
    public boolean setSelectedTime2(int hour,int minute) {
        chour = hour;
        cminute = minute;

        for (int i = 0; i < mHourUnits.size(); i++) {
            if (Integer.parseInt(mHourUnits.get(i)) == chour) {
                mDpvHour.setSelected(i);
            }
        }

        for (int i = 0; i < mMinuteUnits.size(); i++) {
            if (Integer.parseInt(mMinuteUnits.get(i)) == cminute) {
                mDpvMinute.setSelected(i);
            }
        }
        return true;
    }


    /**
     * @param cancelable true-点返回键/按钮/dialog范围 false-点返回键/按钮 都不能隐藏
     */
    public void setCancelable(boolean cancelable) {
        // Once onDestroy has nulled the dialog, this and the other setters below return without
        // effect.
        if (!canShow())
            return;
        mPickerDialog.setCancelable(cancelable);
    }


    public void setScrollLoop(boolean canLoop) {
        if (!canShow())
            return;
        mDpvHour.setCanScrollLoop(canLoop);
        mDpvMinute.setCanScrollLoop(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        if (!canShow())
            return;
        mDpvHour.setCanShowAnim(canShowAnim);
        mDpvMinute.setCanShowAnim(canShowAnim);
    }

    public void show(int hour,int minute) {
        if (!canShow())
            return;
        // The wheels and fields are preset before the dialog opens, so pressing confirm without
        // scrolling reports the hour and minute passed in here.
        if (setSelectedTime2(hour,minute)) {
            mPickerDialog.show();
        }
    }

    public void onDestroy() {
        // The null check makes a second call harmless; the picker views are destroyed only on the
        // first.
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;
            mDpvHour.onDestroy();
            mDpvMinute.onDestroy();
        }
    }


    public interface Callback {
        void onTimeSelected(int hour, int minute);
    }
}
