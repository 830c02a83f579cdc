/*
 * Fragment that only supplies its layout id; initView sets nothing up, so the page is just the
 * inflated layout.
 */
package com.lantetia.heshui.fragment;

import android.os.Bundle;
import android.view.View;

import com.qb.ad.sdk.R;

/**
 * 主页 - 我的
 **/
public class MainMineFragment extends BaseFragment {

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_head_layout;
    }

}
