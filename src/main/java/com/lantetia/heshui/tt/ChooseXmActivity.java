/*
 * Second setup step: the user picks one of two projects, stored under PreferencesUtils.isProject
 * as "1" for ll_girl and "2" for ll_boy. The intent extra type decides whether a back button
 * shows: 2 shows it, and the default 1 hides it. Confirming saves the choice, finishes any
 * existing MainActivity, starts a new one, and closes this screen. The other setup and settings
 * screens are then closed through their static instance fields.
 */
package com.lantetia.heshui.tt;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantetia.heshui.util.PreferencesUtils;
import com.lantetia.heshui.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class ChooseXmActivity extends BaseActivity implements View.OnClickListener {
    public static ChooseXmActivity instance;
    private LinearLayout ll_girl, ll_boy;
    private String isProject;
    /**
     * 1 unless the starting intent passes another value; only 2 changes behavior.
     */
    private int type = 1;

    @Override
    protected void initView() {
        super.initView();
        type = getIntent().getIntExtra("type", 1);
        ImageView iv_back = find(R.id.iv_back);
        if (type == 2) {
            iv_back.setVisibility(View.VISIBLE);
            iv_back.setOnClickListener(this);
        }

        instance = this;
        ll_girl = find(R.id.ll_girl);
        ll_boy = find(R.id.ll_boy);

        ll_girl.setOnClickListener(this);
        ll_boy.setOnClickListener(this);
        isProject = PreferencesUtils.getString(context, PreferencesUtils.isProject, "");
        // A saved choice preselects its view; any value other than "1" selects ll_boy.
        if (!TextUtils.isEmpty(isProject)) {
            if (isProject.equals("1")) {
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
                isProject = "1";
                break;
            case R.id.ll_boy:
                ll_girl.setSelected(false);
                ll_boy.setSelected(true);
                isProject = "2";
                break;
            // Only reachable when type is 2, because only then does iv_back get this listener.
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                if (isProject == null || TextUtils.isEmpty(isProject)) {
                    ToastUtils.show(context, "请选择一个项目");
                    return;
                }

                // An existing MainActivity is finished before a new one is started, so the new one
                // replaces it.
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }

                // The choice is saved before MainActivity starts, so the new screen can read it
                // when it opens.
                PreferencesUtils.putString(context, PreferencesUtils.isProject, isProject);
                startActivity(new Intent(context, MainActivity.class));
                finish();

                // Closes the earlier setup and settings screens if they were opened, so they do
                // not remain behind the new MainActivity.
                if (ChooseSexActivity.instance != null) {
                    ChooseSexActivity.instance.finish();
                }
                if (SetActivity.instance != null) {
                    SetActivity.instance.finish();
                }


                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择项目");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择项目");
        MobclickAgent.onResume(this);
    }

    @Override

    protected int getLayoutId() {
        return R.layout.activity_xm;
    }
}
