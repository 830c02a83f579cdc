package com.lantetia.heshui.tt;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantetia.heshui.adapter.HabitEndAdapter;
import com.lantetia.heshui.util.DBHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Lists the ended habits; a tap opens one in HabitDetailsActivity, where it can be reactivated or
 * deleted.
 */
public class HabitEndActivity extends BaseActivity {
    /**
     * Static handle so HabitDetailsActivity can close this screen after a reactivation.
     */
    public static HabitEndActivity instance;
    private HabitEndAdapter endAdapter;

    @Override
    protected void initView() {
        super.initView();
        instance = this;
        find(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rlv_content = find(R.id.rlv_content);
        rlv_content.setLayoutManager(new GridLayoutManager(context, 4));
        endAdapter = new HabitEndAdapter(R.layout.item_habit_add);
        rlv_content.setAdapter(endAdapter);
        endAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 2 opens the details of an ended habit.
                startActivity(new Intent().putExtra("type", 2).putExtra("model", endAdapter.getData().get(position))
                        .setClass(context, HabitDetailsActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a habit deleted or edited in the details is shown as it is.
        endAdapter.getData().clear();
        endAdapter.addData(DBHelper.getInstance().queryHabitEnd());
        MobclickAgent.onPageStart("已结束习惯");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("已结束习惯");
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_end;
    }
}
