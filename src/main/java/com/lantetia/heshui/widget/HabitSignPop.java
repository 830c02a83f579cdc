/*
 * Full-screen popup that shows a habit's sign-in summary. It binds a background and an icon chosen
 * from the model's colour and image tags, the number of sign-ins parsed from the model's JSON, and
 * a unit picked from its type. All binding happens once in init from the model passed to the
 * constructor. The details button dismisses and then calls CheckDetail, and the close icon only
 * dismisses.
 */
package com.lantetia.heshui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.qb.ad.sdk.R;
import com.lantetia.heshui.entity.HabitMainModel;
import com.lantetia.heshui.entity.SignModel;
import com.lantetia.heshui.util.GsonUtils;
import com.lantetia.heshui.util.HabitImgRes;

import java.util.List;

public class HabitSignPop extends PopupWindow implements View.OnClickListener {
    private Activity context;
    private View view;
    private ImageView iv_bg, iv_img;
    private TextView tv_days, tv_unit;
    private CheckDetail checkDetail;
    private HabitMainModel mainModel;

    /**
     * This can be set after construction, because the details handler reads the field when it is
     * tapped.
     */
    public void setCheckDetail(CheckDetail checkDetail) {
        this.checkDetail = checkDetail;
    }

    public HabitSignPop(Activity context, HabitMainModel mainModel) {
        this.context = context;
        this.mainModel = mainModel;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_habit_sign, null);
        iv_bg = view.findViewById(R.id.iv_bg);
        iv_img = view.findViewById(R.id.iv_img);
        tv_days = view.findViewById(R.id.tv_days);
        tv_unit = view.findViewById(R.id.tv_unit);
        // HabitImgRes turns the model's tags into drawable resource ids.
        iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getBgDraw(mainModel.getColorTag())));
        iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(mainModel.getImgTag())));
        // The count is the size of the list parsed from the sign JSON, so an array of three
        // entries shows "3".
        tv_days.setText(getSign(mainModel.getSign()).size() + "");
        // type must not be null: "1" shows 天, "2" shows 周, and any other value shows 月.
        if (mainModel.getType().equals("1")) {
            tv_unit.setText("天");
        } else if (mainModel.getType().equals("2")) {
            tv_unit.setText("周");
        } else {
            tv_unit.setText("月");
        }
        view.findViewById(R.id.tv_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the callback runs, so whatever the callback opens
                // appears after the popup is gone.
                dismiss();
                if (checkDetail != null) {
                    checkDetail.check();
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Parses a JSON array into a SignModel list; the TypeToken keeps the generic element type for
     * Gson.
     */
    private List<SignModel> getSign(String string) {
        return GsonUtils.fromJsonList(string, new TypeToken<List<SignModel>>() {
        }.getType());
    }

    @Override
    public void onClick(View v) {
    }

    public interface CheckDetail {
        void check();
    }
}
