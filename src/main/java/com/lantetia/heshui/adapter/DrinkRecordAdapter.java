/*
 * Renders DrinkModel entries as rows that show an HH:mm time and the amount. Rows whose amount is
 * 0 hide their content. Clicking the delete icon reports the row position and timestamp to the Del
 * callback, and clicking the time sends every field of the entry to the Modify callback. Both
 * callbacks are set through setters; while either one is null, its clicks do nothing.
 */
package com.lantetia.heshui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qb.ad.sdk.R;
import com.lantetia.heshui.entity.DrinkModel;

public class DrinkRecordAdapter extends BaseQuickAdapter<DrinkModel, BaseViewHolder> {

    private Del del;
    private Modify modify;

    public DrinkRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DrinkModel item) {
        FrameLayout rlvContent = helper.getView(R.id.rlv_content);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvHeshui = helper.getView(R.id.tv_heshui);
        ImageView tvDel = helper.getView(R.id.tv_del);
        // A zero amount hides the row content. The delete listener is attached only in the visible
        // branch.
        if (item.getBenciheshui() != 0) {
            rlvContent.setVisibility(View.VISIBLE);
            String hour = String.valueOf(item.getHour());
            String minute = String.valueOf(item.getMinute());
            // Pads single digits with a zero, e.g. hour 9 and minute 5 give "09:05"; hour 14 stays
            // "14".
            tvTime.setText((item.getHour() < 10 ? "0" + item.getHour() : hour) + ":" + (item.getMinute() < 10 ? "0" + item.getMinute() : minute));
            tvHeshui.setText(item.getBenciheshui() + "");
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (del != null) {
                        // The position is read when the click happens, not at bind time, so it
                        // matches the row's current place in the list.
                        del.del(helper.getLayoutPosition(), item.getTimestamp());
                    }
                }
            });
        } else {
            rlvContent.setVisibility(View.GONE);
        }
        // Attached in both branches, including when the row content is hidden.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modify != null) {
                    modify.index(item.getTimestamp(), item.getYear(), item.getMonth(), item.getDay(), item.getHour(), item.getMinute(), item.getBenciheshui());
                }
            }
        });
    }

    public void setDel(Del del) {
        this.del = del;
    }

    public void setModify(Modify modify) {
        this.modify = modify;
    }

    public interface Del {
        /**
         * Receives the adapter position and the entry's timestamp.
         */
        void del(int mPosition, long timestamp);
    }

    public interface Modify {
        /**
         * Receives the entry's timestamp, date, time and amount.
         */
        void index(long timestamp, int year, int month, int day, int hour, int minute, int benciheshui);
    }

}
