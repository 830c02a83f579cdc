package com.lantetia.heshui.tt;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lantetia.heshui.entity.MessageEvent;
import com.lantetia.heshui.fragment.FragmentDrink;
import com.lantetia.heshui.fragment.FragmentHabit;
import com.lantetia.heshui.service.DrinkService;
import com.lantetia.heshui.util.PreferencesUtils;
import com.lantetia.heshui.value.ConstsObject;
import com.lantetia.heshui.widget.FragmentStateAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. Before a project is chosen it hands over to the setup flow; after that it shows
 * the drink and habit pages, the chosen project first.
 */
public class MainActivity extends BaseActivity {
    /**
     * Static handle so ChooseXmActivity can close this screen before it starts a new one.
     */
    public static MainActivity instance;
    private ViewPager vp_content;
    private FragmentStateAdapter pageAdapter;
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean drinkFirst;

    @Override
    protected void initView() {
        super.initView();
        String isProject = PreferencesUtils.getString(context, PreferencesUtils.isProject, "");
        if (TextUtils.isEmpty(isProject)) {
            startActivity(new Intent(context, ChooseSexActivity.class));
            finish();
            return;
        }
        instance = this;
        drinkFirst = isProject.equals("1");
        vp_content = find(R.id.vp_content);
        initPages();
        pageAdapter = new FragmentStateAdapter(getSupportFragmentManager(), fragments);
        vp_content.setAdapter(pageAdapter);
        EventBus.getDefault().register(this);
        startService(new Intent(context, DrinkService.class).putExtra(ConstsObject.SERVICE_KEY, ConstsObject.Init_Data));
    }

    /**
     * New page instances in the project's order; the pager drops the old ones on
     * notifyDataSetChanged.
     */
    private void initPages() {
        fragments.clear();
        if (drinkFirst) {
            fragments.add(new FragmentDrink());
            fragments.add(new FragmentHabit());
        } else {
            fragments.add(new FragmentHabit());
            fragments.add(new FragmentDrink());
        }
    }

    /**
     * "heshui" shows the drink page, "xiguan" the habit page.
     */
    public void setCurrentPage(String page) {
        vp_content.setCurrentItem(page.equals("heshui") == drinkFirst ? 0 : 1);
    }

    /**
     * Event 999 comes from DrinkService when the date changes: the pages are built again for the
     * new day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getEvent() == 999) {
            initPages();
            pageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
