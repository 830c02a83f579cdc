/*
 * Shows one month of daily intake and counts the days that reached their target. cal holds the
 * month shown; the arrows move it and call requestData, which shows a loading dialog and queries
 * the month's rows on a single background thread. The result returns through MyHandler: message 1
 * fills both horizontal lists and the count, and message 3 empties the lists. The second list
 * follows the first one's horizontal scrolling, so the two rows move together.
 */
package com.lantetia.heshui.tt;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lantetia.heshui.adapter.DrinkTongjiAdapter;
import com.lantetia.heshui.adapter.DrinkTongjiDateAdapter;
import com.lantetia.heshui.entity.DrinkModel;
import com.lantetia.heshui.entity.DrinkTongjiModel;
import com.lantetia.heshui.util.DBHelper;
import com.lantetia.heshui.util.GsonUtils;
import com.lantetia.heshui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DrinkTongjiActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rlv_content, rlv_content2;
    private TextView tv_db, tv_date;
    /**
     * The month shown, with month counted from 1; kept in step with cal on every arrow click.
     */
    private int year, month;
    private Calendar cal;
    private DrinkTongjiAdapter tongjiAdapter;
    private DrinkTongjiDateAdapter dateAdapter;
    private List<DrinkTongjiModel> drinkTongjiList;
    /**
     * A single thread runs the queries one after another, in the order they were requested.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * MyHandler holds the activity only weakly, so a queued message does not keep a closed screen
     * in memory.
     */
    private MyHandler mHandler = new MyHandler(this);
    @Override
    protected void initView() {
        super.initView();
        find(R.id.rl_back).setOnClickListener(this);
        find(R.id.iv_left).setOnClickListener(this);
        find(R.id.iv_right).setOnClickListener(this);

        tv_db = find(R.id.tv_db);
        tv_date = find(R.id.tv_date);
        rlv_content = find(R.id.rlv_content);
        rlv_content2 = find(R.id.rlv_content2);

        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        tv_date.setText(year + "年" + month + "月");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_content.setLayoutManager(linearLayoutManager);
        tongjiAdapter = new DrinkTongjiAdapter(R.layout.item_tongji_layout);


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_content2.setLayoutManager(linearLayoutManager2);
        dateAdapter = new DrinkTongjiDateAdapter(R.layout.item_tongji_date);

        rlv_content.setAdapter(tongjiAdapter);
        rlv_content2.setAdapter(dateAdapter);
        // Only the first list drives the second: its dx is applied to rlv_content2, while
        // scrolling rlv_content2 does not move rlv_content.
        rlv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                rlv_content2.scrollBy(dx, dy);
            }
        });
        requestData(year, month);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_left:
                // Calendar.add rolls over the year, so stepping back from month 1 gives month 12
                // of the year before.
                cal.add(Calendar.MONTH, -1);//月份减1
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1;
                tv_date.setText(year + "年" + month + "月");
                requestData(year, month);
                break;
            case R.id.iv_right:
                // Stepping forward from month 12 gives month 1 of the next year.
                cal.add(Calendar.MONTH, 1);//月份加1
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1;
                tv_date.setText(year + "年" + month + "月");
                requestData(year, month);
                break;
        }
    }

    private void requestData(final int year, final int month) {
        // Both handler cases dismiss this dialog.
        LoadingDialog.getInstance(context).show();
        // Submitted to the single thread, so a newer month's query waits for any earlier one to
        // finish.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // The list handed to success is what case 1 reads on the main thread.
                drinkTongjiList = DBHelper.getInstance().queryDrinkMonth(year, month, new DBHelper.CallBack() {
                    @Override
                    public void success(Object tongjiModel) {
                        drinkTongjiList = (List<DrinkTongjiModel>) tongjiModel;
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void fail() {
                        // A failed query sends 3, which clears both lists.
                        Message msg = Message.obtain();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                });
            }
        });

    }
    /**
     * Runs on the main thread, called through MyHandler.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Both adapters are filled from the same list, so position i is the same day in
                // each.
                tongjiAdapter.getData().clear();
                tongjiAdapter.addData(drinkTongjiList);

                dateAdapter.getData().clear();
                dateAdapter.addData(drinkTongjiList);

                int heshui = 0;
                int dabiaoDays = 0;
                // Example: a day with entries of 300, 500 and 400 and a target of 1000 totals 1200
                // when its last entry is reached, so it counts. A day with no mList or an empty
                // array never reaches the check and is not counted.
                for (int i = 0; i < drinkTongjiList.size(); i++) {
                    // each day's intake is compared with that day's target
                    heshui = 0;
                    List<DrinkModel> drinkModels = new ArrayList<>();
                    if (drinkTongjiList.get(i).getMList() != null) {
                        drinkModels = GsonUtils.fromJsonList(drinkTongjiList.get(i).getMList(), new TypeToken<List<DrinkModel>>() {
                        }.getType());
                        for (int j = 0; j < drinkModels.size(); j++) {
                            heshui += drinkModels.get(j).getBenciheshui();
                            // The running total is compared only once per day, after its last
                            // entry.
                            if (j == drinkModels.size() - 1) {
                                if (heshui >= drinkTongjiList.get(i).getZongliiang()) {
                                    dabiaoDays++;
                                }
                            }
                        }
                    }
                    if (i == drinkTongjiList.size() - 1) {
                        LoadingDialog.dismissDialog();
                    }
                }
                // Also reached when the list is empty, so the dialog closes and the count shows 0.
                LoadingDialog.dismissDialog();
                tv_db.setText(String.valueOf(dabiaoDays));
                break;
            case 3:
                LoadingDialog.dismissDialog();
                // notifyDataSetChanged redraws the list, since clearing the backing list alone
                // does not.
                tongjiAdapter.getData().clear();
                tongjiAdapter.notifyDataSetChanged();

                dateAdapter.getData().clear();
                dateAdapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("喝水统计");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("喝水统计");
        MobclickAgent.onResume(this);
    }

    static class MyHandler extends Handler {
        private final WeakReference<DrinkTongjiActivity> mActivity;

        public MyHandler(DrinkTongjiActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity means the screen is gone, so the message is dropped.
            DrinkTongjiActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops queued results so none arrive after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (executorService != null) {
            // shutdownNow tries to interrupt a running query and drops any query still waiting.
            executorService.shutdownNow();

        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_drink_tongji;
    }
}
