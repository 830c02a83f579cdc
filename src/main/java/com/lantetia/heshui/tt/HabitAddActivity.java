/*
 * Shows a four-column grid of habit templates and opens HabitAddConfirmActivity with the tapped
 * template, flagging the last cell as the custom entry. initView fills mList with ten fixed
 * templates and hands them to the adapter. requestData queries stored habits on a worker thread
 * and passes the result to mHandler on the main thread. mHandler drops templates whose image tag
 * matches a stored habit, appends a custom entry and adds the list to the adapter. onResume and
 * onPause report the page to MobclickAgent analytics.
 */
package com.lantetia.heshui.tt;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantetia.heshui.adapter.HabitAddAdapter;
import com.lantetia.heshui.entity.HabitMainModel;
import com.lantetia.heshui.entity.UnDefaultHabitModel;
import com.lantetia.heshui.util.DBHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HabitAddActivity extends BaseActivity implements View.OnClickListener {

    public static HabitAddActivity instance;
    private RecyclerView rlv_content;
    private HabitAddAdapter addAdapter;
    /**
     * Candidate templates, shared between the seeding in initView and the filtering in mHandler.
     */
    private List<UnDefaultHabitModel> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_add;
    }

    @Override
    protected void initView() {
        super.initView();
        // Static reference to the most recently initialised instance, cleared when it is destroyed.
        instance = this;
        find(R.id.iv_back).setOnClickListener(this);

        rlv_content = find(R.id.rlv_content);
        addAdapter = new HabitAddAdapter(R.layout.item_habit_add);
        // With four columns, the ten seeded templates lay out as rows of 4, 4 and 2.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        rlv_content.setLayoutManager(manager);
        rlv_content.setAdapter(addAdapter);
        mList = new ArrayList<>();
        mList.add(new UnDefaultHabitModel(String.valueOf(System.currentTimeMillis()), "1", "1", "吃水果"));
        mList.add(new UnDefaultHabitModel(String.valueOf(System.currentTimeMillis()), "2", "2", "喝水"));
        mList.add(new UnDefaultHabitModel(String.valueOf(System.currentTimeMillis()), "3", "3", "吃早饭"));
        mList.add(new UnDefaultHabitModel(String.valueOf(System.currentTimeMillis()), "4", "4", "好心情"));
        mList.add(new UnDefaultHabitModel(String.valueOf(System.currentTimeMillis()), "5", "5", "早起"));
        mList.add(new UnDefaultHabitModel(String.valueOf(System.currentTimeMillis()), "6", "6", "早睡"));
        mList.add(new UnDefaultHabitModel(String.valueOf(System.currentTimeMillis()), "7", "7", "运动"));
        mList.add(new UnDefaultHabitModel(String.valueOf(System.currentTimeMillis()), "8", "8", "不吃宵夜"));
        mList.add(new UnDefaultHabitModel(String.valueOf(System.currentTimeMillis()), "9", "9", "看书"));
        mList.add(new UnDefaultHabitModel(String.valueOf(System.currentTimeMillis()), "10", "10", "自定义"));
        addAdapter.addData(mList);
        addAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The last adapter position is treated as the custom entry. With the ten seeded
                // items, position 9 ("自定义") sends isCustom=true, and positions 0 to 8 send only
                // the model.
                if (position == addAdapter.getData().size() - 1) {
                    startActivity(new Intent()
                            .putExtra("isCustom", true)
                            .putExtra("habitModel", addAdapter.getData().get(position))
                            .setClass(context, HabitAddConfirmActivity.class)
                    );
                } else {
                    startActivity(new Intent()
                            .putExtra("habitModel", addAdapter.getData().get(position))
                            .setClass(context, HabitAddConfirmActivity.class)
                    );
                }
            }
        });

    }

    /**
     * Runs the database query off the main thread and always posts a message with what=1, carrying
     * the habit list or null on failure, so mHandler runs in either case.
     */
    private void requestData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = DBHelper.getInstance().queryHabitSign();
                    // Views may only be touched on the main thread, so the result is handed to
                    // mHandler instead of updating the adapter here.
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 1;
                    message.obj = null;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    // Drops the habits that already exist, then appends the custom entry
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                // Unchecked cast that relies on queryHabitSign returning a list of HabitMainModel.
                List<HabitMainModel> habits = (List<HabitMainModel>) msg.obj;
                if (habits != null) {
                    try {
                        if (habits.size() != 0) {
                            for (int i = 0; i < mList.size(); i++) {
                                String thisTag = mList.get(i).getImgTag();
                                for (int j = 0; j < habits.size(); j++) {
                                    HabitMainModel model = habits.get(j);
                                    // Templates are matched to stored habits by image tag, not by
                                    // name or id.
                                    if (model.getImgTag().equals(thisTag)) {
                                        if (mList.size() != 0) {
                                            mList.remove(i);
                                        }
                                        // Steps the index back so the element that shifted into
                                        // slot i is examined on the next outer pass.
                                        i--;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When filtering throws, every template is discarded, so only the custom
                        // entry added below is shown.
                        mList.clear();
                    }
                }
            }
            // Runs after filtering, after an exception and when no list arrived. This custom entry
            // carries tag "1".
            mList.add(new UnDefaultHabitModel(String.valueOf(System.currentTimeMillis()), "1", "1", "自定义"));
            // addData appends to the adapter's current items rather than replacing them.
            addAdapter.addData(mList);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still points here, so a newer instance's reference
        // survives when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume so the analytics start and end events
        // pair up.
        MobclickAgent.onPageEnd("添加习惯");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("添加习惯");
        MobclickAgent.onResume(this);
    }
}
