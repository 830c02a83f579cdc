package com.lantetia.heshui.tt;

import android.content.Intent;
import android.view.View;

import com.lantetia.heshui.fragment.MainMineFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Settings: the head of the "mine" page and the entry that switches the project.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle so ChooseXmActivity can close this screen once the project is switched.
     */
    public static SetActivity instance;

    @Override
    protected void initView() {
        super.initView();
        instance = this;
        find(R.id.rl_back).setOnClickListener(this);
        find(R.id.tv_project).setOnClickListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_mine, new MainMineFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_project:
                // Type 2 shows ChooseXmActivity's back button.
                startActivity(new Intent().putExtra("type", 2).setClass(context, ChooseXmActivity.class));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置");
        MobclickAgent.onResume(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }
}
