/*
 * Binds each HabitMainModel to a habit tile in a BaseQuickAdapter list. It sets the icon and
 * background from the model's tags, then reads the JSON sign list to decide whether the habit
 * counts as done for the current day, week or month. The sign records are parsed with Gson through
 * getSign each time they are needed. The result picks between a progress line built from getDance
 * and getDanceAll and a completed state that shows fl_press with a count. Tile size is set at the
 * end of every bind.
 */
package com.lantetia.heshui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qb.ad.sdk.R;
import com.lantetia.heshui.entity.HabitMainModel;
import com.lantetia.heshui.entity.SignModel;
import com.lantetia.heshui.util.GsonUtils;
import com.lantetia.heshui.util.HabitImgRes;
import com.lantetia.heshui.util.ViewHelper;

import java.util.Calendar;
import java.util.List;

public class HabitMainAdapter extends BaseQuickAdapter<HabitMainModel, BaseViewHolder> {

    /**
     * Callback holder stored by setDel; a Del receives a list position.
     */
    private Del del;

    public HabitMainAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HabitMainModel item) {

        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ImageView iv_bg = helper.getView(R.id.iv_bg);
        ImageView iv_img = helper.getView(R.id.iv_img);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_days = helper.getView(R.id.tv_days);
        TextView tv_unit = helper.getView(R.id.tv_unit);
        FrameLayout fl_press = helper.getView(R.id.fl_press);
        TextView desc = helper.getView(R.id.desc);

        // Hidden first because view holders are reused, so a tile keeps no state from an earlier
        // item; only the signed branch below shows it again.
        fl_press.setVisibility(View.GONE);


        iv_img.setImageDrawable(ContextCompat.getDrawable(mContext,HabitImgRes.getRes(item.getImgTag())));
        iv_bg.setImageDrawable(ContextCompat.getDrawable(mContext,HabitImgRes.getmDrawColor(item.getColorTag())));

        tv_title.setText(item.getText());


        // A null or empty sign string means there are no records, so only the plain progress line
        // is shown and no JSON is parsed.
        if (item.getSign()==null || TextUtils.isEmpty(item.getSign())){

            fl_press.setVisibility(View.GONE);
            tv_days.setText("打卡：" + item.getDance() + "/" + item.getDanceAll());

        }else{
            //判断今日是否签到
            boolean isTodaySign = false;
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so one is added to compare against stored months as
            // 1 to 12.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Every getSign call parses the JSON again, so each access in this loop works on a
            // newly built list.
            for (int i = 0; i < getSign(item.getSign()).size(); i++) {
                if (year==getSign(item.getSign()).get(i).getYear()
                        && month==getSign(item.getSign()).get(i).getMonth()
                        && day == getSign(item.getSign()).get(i).getDay()){
                    isTodaySign = true;
                }
                // For types 2 and 3 the flag is overwritten on every record, so the last record in
                // the list decides. For other types, any record dated today keeps the flag true. A
                // null getType would throw here.
                if (item.getType().equals("2")){ //签到后七天内算同周
                    // 604800000 is 7 × 24 × 3600 × 1000 ms; for example, a last sign 2 days ago
                    // falls inside the window and one 8 days ago does not.
                    if (calendar.getTimeInMillis() < getSign(item.getSign()).get(i).getMill()+ 604800000L){
                        isTodaySign = true;
                    }else{
                        isTodaySign = false;
                    }
                }else if (item.getType().equals("3")){//签到后三十天内算同月
                    // 2592000000 is 30 × 86400000 ms, so a last sign 29 days ago still counts and
                    // one 31 days ago does not.
                    if (calendar.getTimeInMillis() < getSign(item.getSign()).get(i).getMill()+ 2592000000L){
                        isTodaySign = true;
                    }else{
                        isTodaySign = false;
                    }
                }
            }

            if (isTodaySign){
                fl_press.setVisibility(View.VISIBLE);
                // The count is always the number of sign records; only the unit text changes with
                // the type.
                switch (item.getType()) {
                    case "1":
                        tv_days.setText("" + getSign(item.getSign()).size());
                        tv_unit.setText("天");
                        break;
                    case "2":
                        tv_days.setText("" + getSign(item.getSign()).size());
                        tv_unit.setText("周");
                        break;
                    case "3":
                        tv_days.setText("" + getSign(item.getSign()).size());
                        tv_unit.setText("月");
                        break;
                }

                // desc must read tv_days and tv_unit before tv_days is replaced by the completed
                // label; for example, three records of type 2 give 已完成3周.
                tv_unit.setVisibility(View.GONE);
                desc.setText("已完成"+tv_days.getText().toString()+tv_unit.getText());
                tv_days.setText("今日已完成");
            }else{
                // In this branch the count is always labelled in days, whatever the type.
                desc.setText("已打卡"+getSign(item.getSign()).size()+"天");
                fl_press.setVisibility(View.GONE);
                tv_days.setText("打卡：" + item.getDance() + "/" + item.getDanceAll());
                tv_unit.setText("");
            }

        }



        // Width and height go through ViewHelper with the same factor, 0.213.
        ViewHelper.setWidth(mContext,fl_content,0.213f);
        ViewHelper.setHeight(mContext,fl_content,0.213f);
    }


    /**
     * The anonymous TypeToken keeps the generic List<SignModel> type that erasure would otherwise
     * lose, so Gson builds SignModel elements.
     */
    private List<SignModel> getSign(String sign){
        return GsonUtils.fromJsonList(sign, new TypeToken<List<SignModel>>() {
        }.getType());
    }

    public void setDel(Del del) {
        this.del = del;
    }

    public interface  Del{
        void del(int pos);
    }
}
