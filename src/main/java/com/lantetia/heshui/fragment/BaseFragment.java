/*
 * Stores the activity as context and the inflated layout as rootView before initView runs, so
 * subclasses can call find and use context inside initView.
 */
package com.lantetia.heshui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId, then calls initView with the new view.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView, savedInstanceState);
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * find works only after onCreateView has set rootView.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) rootView.findViewById(id);
    }
}
