/*
 * Sets context to the activity itself before the layout is set, and calls initView only after
 * setContentView, so find returns real views inside it.
 */
package com.lantetia.heshui.tt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Sets the layout from getLayoutId, then calls initView.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    /**
     * Does nothing by default, so overriding it is optional.
     */
    protected void initView() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) findViewById(id);
    }
}
