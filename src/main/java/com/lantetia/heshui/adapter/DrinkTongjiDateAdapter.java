/*
 * Labels each DrinkTongjiModel with its month and its day as plain numbers in two text views.
 */
package com.lantetia.heshui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qb.ad.sdk.R;
import com.lantetia.heshui.entity.DrinkTongjiModel;

public class DrinkTongjiDateAdapter extends BaseQuickAdapter<DrinkTongjiModel, BaseViewHolder> {

    public DrinkTongjiDateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrinkTongjiModel item) {
        TextView tvMonth = helper.getView(R.id.tv_month);
        TextView tvDate = helper.getView(R.id.tv_date);
        // Appending "" turns the int into text; passing a bare int to setText would treat it as a
        // string resource id.
        tvMonth.setText(item.getMonth() + "");
        tvDate.setText(item.getDay() + "");
    }

}
