/*
 * Pager adapter that serves pages from a caller-supplied list of fragments, with optional titles,
 * and reports every page as changed so that a data refresh rebuilds them.
 */
package com.lantetia.heshui.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentStateAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    /**
     * Page titles by position; when given, the list needs at least as many entries as fragments,
     * because getPageTitle indexes it directly.
     */
    private List<String> models;

    public FragmentStateAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentStateAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> models) {
        super(fm);
        this.fragments = fragments;
        this.models = models;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, every page gets an empty title.
        if (models == null) {
            return "";
        }
        return models.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the list's current size, so changes to the list passed in appear after
        // notifyDataSetChanged.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager treat every page as removed on notifyDataSetChanged, so
        // fragments are recreated from the list instead of being kept at their old positions.
        return PagerAdapter.POSITION_NONE;
    }

}
