/*
 * Binds each CalendarModel to one day cell in a calendar grid. The cell shows the day number, with
 * the text colour chosen by whether the day is in the current month. The cell background depends
 * on the today and selected flags, and a sign marker shows when the day is signed. Every branch
 * sets its view state explicitly because recycled cells keep whatever was set on them before.
 */
package com.lantetia.heshui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qb.ad.sdk.R;
import com.lantetia.heshui.entity.CalendarModel;
import com.lantetia.heshui.util.ViewHelper;

public class CalendarAdapter extends BaseQuickAdapter<CalendarModel, BaseViewHolder> {

    private Del del;

    public CalendarAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarModel item) {
        FrameLayout frameLayout = helper.getView(R.id.fl_content);
        TextView txt = helper.getView(R.id.date_item);
        txt.setText(item.getDay() + "");
        ImageView ivSign = helper.getView(R.id.iv_sign);
        // Width and height get the same 0.131 factor through ViewHelper.
        ViewHelper.setWidth(mContext, frameLayout, 0.131f);
        ViewHelper.setHeight(mContext, frameLayout, 0.131f);
        // A 0 flag marks a day outside the current month, which is drawn in the n3 colour.
        if (item.getIsCurMonth() == 0) {
            txt.setTextColor(ContextCompat.getColor(mContext, R.color.main_tab_text_n3));
        } else {
            txt.setTextColor(ContextCompat.getColor(mContext, R.color.main_tab_text_n));
        }
        // A selected day is yellow whether or not it is today; an unselected today is grey. Any
        // other day gets its background cleared to null so a recycled cell loses an earlier
        // highlight.
        if (item.getIsToday() == 1) {
            if (item.getIsselect() == 1) {
                frameLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.calendar_yellow));
            } else {
                frameLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.calendar_grey));
            }
        } else {
            if (item.getIsselect() == 1) {
                frameLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.calendar_yellow));
            } else {
                frameLayout.setBackground(null);
            }
        }
        // The else branch hides the marker again so a recycled cell does not keep a previous day's
        // sign.
        if (item.getIsSign() == 1) {
            ivSign.setVisibility(View.VISIBLE);
        } else {
            ivSign.setVisibility(View.GONE);
        }
    }

    public void setDel(Del del) {
        this.del = del;
    }

    public interface Del {
        void del(int mposition);
    }

}
