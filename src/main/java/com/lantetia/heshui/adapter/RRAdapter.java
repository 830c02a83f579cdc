package com.lantetia.heshui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qb.ad.sdk.R;
import com.lantetia.heshui.widget.DrinkTimePop;

import java.util.Iterator;

/**
 * Lists the selectable amounts and keeps exactly one of them highlighted after a click.
 */
public class RRAdapter extends BaseQuickAdapter<DrinkTimePop.RRData, BaseViewHolder> {



    private KKListener kkListener;


    public interface KKListener{
        void result(String data);
    }
    public RRAdapter(int layoutResId, KKListener kkListener) {
        super(layoutResId);
        this.kkListener = kkListener;
    }
    @Override
    protected void convert(BaseViewHolder helper, final DrinkTimePop.RRData item) {

        TextView lishiitem=helper.getView(R.id.lishiitem);
        // The stored value is shown with an "ml" suffix and is otherwise passed on unchanged.
        lishiitem.setText(item.data+"ml");

        if (item.select){
            lishiitem.setTextColor(Color.parseColor("#37A7CA"));
            lishiitem.setBackgroundResource(R.drawable.bg_2);
        }else{
            lishiitem.setTextColor(Color.parseColor("#888888"));
            lishiitem.setBackgroundResource(R.drawable.bg_1);
        }

        // The listener receives the amount before the selection changes. Every item is then
        // cleared, this one is marked, and the whole list is redrawn so only one stays
        // highlighted.
        lishiitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (kkListener!=null){
                    kkListener.result(item.data);
                }

                Iterator<DrinkTimePop.RRData> iterator = getData().iterator();
                while (iterator.hasNext()) {
                    iterator.next().select=false;
                }
                item.select=true;
                notifyDataSetChanged();

            }
        });



    }
}
