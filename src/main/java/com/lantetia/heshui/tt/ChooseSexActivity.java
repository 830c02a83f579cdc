/*
 * First setup step: the user picks one of two options, ll_girl stored as "1" and ll_boy as "2",
 * under the PreferencesUtils.isSex key. A saved value preselects the matching view when the screen
 * opens, and tv_next saves the choice and opens ChooseXmActivity. The static instance field lets
 * ChooseXmActivity finish this screen once setup is confirmed.
 */
package com.lantetia.heshui.tt;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lantetia.heshui.util.PreferencesUtils;
import com.lantetia.heshui.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class ChooseSexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView and never cleared here; ChooseXmActivity reads it to close this screen.
     */
    public static ChooseSexActivity instance;
    private LinearLayout ll_girl, ll_boy;
    /**
     * Empty until the user taps an option or a value was saved earlier.
     */
    private String isSex;

    @Override
    protected void initView() {
        super.initView();
        instance = this;
        ll_girl = find(R.id.ll_girl);
        ll_boy = find(R.id.ll_boy);

        ll_girl.setOnClickListener(this);
        ll_boy.setOnClickListener(this);
        isSex = PreferencesUtils.getString(context, PreferencesUtils.isSex, "");
        if (!TextUtils.isEmpty(isSex)) {
            if (isSex.equals("1")) {
                ll_girl.setSelected(true);
                ll_boy.setSelected(false);
            } else {
                ll_girl.setSelected(false);
                ll_boy.setSelected(true);
            }
        }

        find(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_girl:
                ll_girl.setSelected(true);
                ll_boy.setSelected(false);
                isSex = "1";
                break;
            case R.id.ll_boy:
                ll_girl.setSelected(false);
                ll_boy.setSelected(true);
                isSex = "2";
                break;
            case R.id.tv_next:
                // Blocks moving on until one of the two options has been chosen.
                if (isSex == null || TextUtils.isEmpty(isSex)) {
                    ToastUtils.show(context, "请选择性别");
                    return;
                }
                PreferencesUtils.putString(context, PreferencesUtils.isSex, isSex);
                startActivity(new Intent().setClass(context, ChooseXmActivity.class));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page and session tracking for analytics, paired with the start calls in onResume.
        MobclickAgent.onPageEnd("选择性别");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择性别");
        MobclickAgent.onResume(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }
}
