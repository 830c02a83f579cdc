/*
 * Draws one vertical bar per DrinkTongjiModel. The amount drunk is summed from the DrinkModel
 * entries stored as a JSON list in getMList, and the target is getZongliiang. The frame height is
 * a fraction that grows with the larger of the two values on a 3000 scale. Inside the frame, tvYh
 * is the drunk part and tvBz takes the rest of the height. tvBz turns white when the target is
 * exceeded and FF92D0E3 otherwise; both amounts are shown without decimals.
 */
package com.lantetia.heshui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.qb.ad.sdk.R;
import com.lantetia.heshui.entity.DrinkModel;
import com.lantetia.heshui.entity.DrinkTongjiModel;
import com.lantetia.heshui.util.GsonUtils;
import com.lantetia.heshui.util.ViewHelper;

import java.text.DecimalFormat;
import java.util.List;

public class DrinkTongjiAdapter extends BaseQuickAdapter<DrinkTongjiModel, BaseViewHolder> {

    /**
     * The "0" pattern prints whole numbers, e.g. 1500.0 shows as "1500".
     */
    private DecimalFormat df = new DecimalFormat("0");

    public DrinkTongjiAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrinkTongjiModel item) {
        LinearLayout flContent = helper.getView(R.id.fl_content);
        TextView tvAll = helper.getView(R.id.tv_all);
        TextView tvBz = helper.getView(R.id.tv_bz);
        TextView tvYh = helper.getView(R.id.tv_yh);
        List<DrinkModel> drinkList = getDrinkList(item.getMList());
        // A null result from parsing counts as zero entries.
        float drinkCount = drinkList == null ? 0 : drinkList.size();
        float yiheQue = 0;
        for (int i = 0; i < drinkCount; i++) {
            // Sums the amount of every entry, parsing the JSON again on each pass.
            yiheQue = yiheQue + getDrinkList(item.getMList()).get(i).getBenciheshui();
        }
        float shoubiao = item.getZongliiang();
        float bzFloat;
        float flFloat;
        float tvFloat;
        float tvIsYhFloat;
        // Above target, the frame scales with the amount drunk: 3000 gives 205/354 ≈ 0.579. The
        // frame is capped at 0.63, which is reached from about 3264 upward. The drunk bar takes
        // 92% of the frame, e.g. ≈ 0.533 for 3000.
        if (yiheQue > shoubiao) {
            bzFloat = yiheQue / 3000 * 205f;
            flFloat = bzFloat / 354f;
            if (flFloat > 0.63f) {
                flFloat = 0.63f;
            }
            tvFloat = flFloat * 0.92f;
            tvIsYhFloat = tvFloat;
            ViewHelper.setHeight(mContext, tvYh, tvIsYhFloat);
            tvBz.setBackgroundColor(ContextCompat.getColor(mContext, R.color.main_white));
        } else {
            // Up to target: the frame scales with the target. The drunk bar is the frame times the
            // drunk-to-target ratio, e.g. 1000 of 2000 gives ≈ 0.19. With nothing drunk the ratio
            // is Infinity, which gives 0, so the 0.12 floor applies.
            bzFloat = shoubiao / 3000 * 205f;
            flFloat = bzFloat / 354f;
            tvFloat = flFloat / (shoubiao / yiheQue);
            if (tvFloat < 0.12f) {
                tvFloat = 0.12f;
            }
            tvIsYhFloat = tvFloat;
            ViewHelper.setHeight(mContext, tvYh, tvIsYhFloat);
            // Below or at target, tvBz is drawn in FF92D0E3 instead of white.
            tvBz.setBackgroundColor(ContextCompat.getColor(mContext, R.color.FF92D0E3));
        }
        tvAll.setText(df.format(shoubiao));
        tvYh.setText(df.format(yiheQue));

        // tvBz gets the frame height minus the drunk bar so that the two fill the frame, e.g.
        // 0.579 − 0.533 ≈ 0.046 for 3000 over target.
        ViewHelper.setHeight(mContext, flContent, flFloat);
        ViewHelper.setHeight(mContext, tvBz, flFloat - tvIsYhFloat);

    }

    /**
     * The TypeToken keeps the generic List<DrinkModel> type so GsonUtils can build typed elements
     * from the JSON string.
     */
    private List<DrinkModel> getDrinkList(String str) {
        return GsonUtils.fromJsonList(str, new TypeToken<List<DrinkModel>>() {
        }.getType());
    }

}
