/*
 * Shows drink amounts as selectable items with single selection. Each LishiData carries a data
 * string and a select flag. A click reports the amount to the LishiListener, moves the flag to the
 * clicked item and rebinds the whole list.
 */
package com.lantetia.heshui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qb.ad.sdk.R;
import com.lantetia.heshui.widget.DrinkTimePop;

import java.util.Iterator;

public class LishiAdapter extends BaseQuickAdapter<DrinkTimePop.LishiData, BaseViewHolder> {



    private LishiListener lishiListener;


    public interface LishiListener{
        void result(String data);
    }
    /**
     * lishiListener may be null; clicks then only change the selection.
     */
    public LishiAdapter(int layoutResId, LishiListener lishiListener) {
        super(layoutResId);
        this.lishiListener = lishiListener;
    }
    @Override
    protected void convert(BaseViewHolder helper, final DrinkTimePop.LishiData item) {

        TextView lishiitem=helper.getView(R.id.lishiitem);
        lishiitem.setText(item.data+"ml");

        // Colour and background are set in both branches because recycled views would otherwise
        // keep the previous row's style.
        if (item.select){
            lishiitem.setTextColor(Color.parseColor("#37A7CA"));
            lishiitem.setBackgroundResource(R.drawable.bg_2);
        }else{
            lishiitem.setTextColor(Color.parseColor("#888888"));
            lishiitem.setBackgroundResource(R.drawable.bg_1);
        }

        lishiitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lishiListener!=null){
                    lishiListener.result(item.data);
                }

                // Clearing every flag before setting the clicked one keeps at most one item
                // selected. notifyDataSetChanged then redraws all rows so the old highlight
                // disappears.
                Iterator<DrinkTimePop.LishiData> iterator = getData().iterator();
                while (iterator.hasNext()) {
                    iterator.next().select=false;
                }
                item.select=true;
                notifyDataSetChanged();

            }
        });



    }
}
