/*
 * Binds UnDefaultHabitModel entries to habit tiles. Each tile is a frame sized with the 0.146
 * factor, holding an icon and a coloured background that HabitImgRes looks up from the model's
 * image and colour tags, plus the habit's title. A Del callback can be stored through setDel.
 */
package com.lantetia.heshui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qb.ad.sdk.R;
import com.lantetia.heshui.entity.UnDefaultHabitModel;
import com.lantetia.heshui.util.HabitImgRes;
import com.lantetia.heshui.util.ViewHelper;

public class HabitAddAdapter extends BaseQuickAdapter<UnDefaultHabitModel, BaseViewHolder> {

    private Del del;

    public HabitAddAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UnDefaultHabitModel item) {
        FrameLayout frameLayout = helper.getView(R.id.fl_content);
        // Width and height use the same 0.146 factor through ViewHelper.
        ViewHelper.setWidth(mContext, frameLayout, 0.146f);
        ViewHelper.setHeight(mContext, frameLayout, 0.146f);
        ImageView ivBg = helper.getView(R.id.iv_bg);
        ImageView ivImg = helper.getView(R.id.iv_img);
        // HabitImgRes turns the image tag into a drawable resource id for the icon.
        ivImg.setImageDrawable(ContextCompat.getDrawable(mContext,
                HabitImgRes.getRes1(item.getImgTag())));
        // The colour tag is turned into a drawable resource for the background image, not a colour
        // value.
        ivBg.setImageDrawable(ContextCompat.getDrawable(mContext,
                HabitImgRes.getmDrawColor(item.getColorTag())));
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getText());
    }

    public void setDel(Del del) {
        this.del = del;
    }

    public interface Del {
        /**
         * Takes the position of the affected item.
         */
        void del(int mPosition);
    }

}
