/*
 * Lists today's drink entries and lets the user delete or edit them. The entries live as a JSON
 * array in the mList field of the day's DrinkTongjiModel. requestData loads today's model on a
 * worker thread and posts message 3, which runs getDrinkRecord, which in turn posts message 1
 * carrying that JSON. Message 1 rebuilds the adapter list from it. Delete and edit both write a
 * new JSON array back through updateDrinkDay and then post message 3, so the list on screen is
 * rebuilt from the model that was saved.
 */
package com.lantetia.heshui.tt;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.heshui.adapter.DrinkRecordAdapter;
import com.lantetia.heshui.entity.DrinkModel;
import com.lantetia.heshui.entity.DrinkTongjiModel;
import com.lantetia.heshui.util.DBHelper;
import com.lantetia.heshui.util.GsonUtils;
import com.lantetia.heshui.widget.DrinkDeletePop;
import com.lantetia.heshui.widget.DrinkTimePop;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DrinkRecordActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rlv_content;
    private DrinkRecordAdapter recordAdapter;
    /**
     * The day row whose mList is shown; replaced by requestData and by the edit path, and written
     * back by both delete and edit.
     */
    private DrinkTongjiModel drinkTongjiModel;

    /**
     * Created on the main thread, so messages sent from worker threads are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The old rows are cleared first so entries are not shown twice.
                    recordAdapter.getData().clear();
                    recordAdapter.addData(getDrinkList(msg.obj.toString()));
                    break;
                case 3:
                    // Goes through getDrinkRecord, which sends message 1 only when a model and its
                    // mList exist.
                    getDrinkRecord();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        find(R.id.rl_back).setOnClickListener(this);
        rlv_content = find(R.id.rlv_content);

        rlv_content.setLayoutManager(new LinearLayoutManager(context));

        recordAdapter = new DrinkRecordAdapter(R.layout.item_drink_layout);

        rlv_content.setAdapter(recordAdapter);
        recordAdapter.setDel(new DrinkRecordAdapter.Del() {
            @Override
            public void del(final int index, long timestamp) {
                final DrinkDeletePop pop = new DrinkDeletePop(context);
                pop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                pop.setConfirm(new DrinkDeletePop.Confirm() {
                    @Override
                    public void ok() {
                        // Removes the entry from the adapter's list, then saves that whole list as
                        // the new JSON, so the stored day matches what remains. For example, with
                        // three entries and index 1, only the first and third are saved.
                        recordAdapter.getData().remove(index);
                        String drinklist = new Gson().toJson(recordAdapter.getData());
                        drinkTongjiModel.setMList(drinklist);
                        DBHelper.getInstance().updateDrinkDay(drinkTongjiModel);
                        // Reloads the view from the updated model.
                        mHandler.sendEmptyMessage(3);
                    }
                });
            }
        });


        recordAdapter.setModify(new DrinkRecordAdapter.Modify() {
            @Override
            public void index(final long timestamp, final int year, final int month, final int day, final int hour, final int minute, int benciheshui) {
                // The pop starts from the entry's current amount, hour and minute.
                final DrinkTimePop drinkTimePop = new DrinkTimePop(context, 3, benciheshui, hour, minute);
                drinkTimePop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                drinkTimePop.setConfirm(new DrinkTimePop.Confirm() {
                    @Override
                    public void ok(final int hour, final int minute, final int heshui) {
                        // The query and update run on a new thread; the result reaches the list
                        // through mHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DBHelper.getInstance().queryDrinkDay(year, month, day, new DBHelper.CallBack() {
                                    @Override
                                    public void success(Object tongjiModel) {
                                        // The new entry keeps the old timestamp, so it takes the
                                        // place of the original below.
                                        DrinkModel drinkModel = new DrinkModel();
                                        drinkModel.setTimestamp(timestamp);
                                        drinkModel.setHour(hour);
                                        drinkModel.setMinute(minute);
                                        drinkModel.setBenciheshui(heshui);

                                        drinkModel.setYear(year);
                                        drinkModel.setMonth(month);
                                        drinkModel.setDay(day);
                                        // The shown model is replaced by the entry's day row, so
                                        // the later reload shows that day.
                                        drinkTongjiModel = (DrinkTongjiModel) tongjiModel;
                                        List<DrinkModel> drinkModels = new ArrayList<>();
                                        // A day with no mList gives an empty list, so nothing is
                                        // replaced and an empty array is saved.
                                        if (drinkTongjiModel.getMList() != null) {
                                            drinkModels = GsonUtils.fromJsonList(drinkTongjiModel.getMList(), new TypeToken<List<DrinkModel>>() {
                                            }.getType());
                                        }
                                        for (int i = 0; i < drinkModels.size(); i++) {
                                            // Every entry with a matching timestamp is replaced,
                                            // not only the first.
                                            if (timestamp == drinkModels.get(i).getTimestamp()) {
                                                drinkModels.set(i, drinkModel);
                                            }
                                        }

                                        String drinklist = new Gson().toJson(drinkModels);
                                        drinkTongjiModel.setMList(drinklist);
                                        DBHelper.getInstance().updateDrinkDay(drinkTongjiModel);
                                        mHandler.sendEmptyMessage(3);
                                    }

                                    // A failed query leaves the record unchanged and the list is
                                    // not refreshed.
                                    @Override
                                    public void fail() {

                                    }
                                });
                            }
                        }).start();
                    }
                });
            }
        });
        requestData();

    }

    /**
     * Runs the query on a new thread; the model is set both from the return value and in success,
     * and success then triggers the reload.
     */
    private void requestData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Calendar cale = Calendar.getInstance();
                int year = cale.get(Calendar.YEAR);
                // Calendar months start at 0, hence the +1.
                int month = cale.get(Calendar.MONTH) + 1;
                int day = cale.get(Calendar.DAY_OF_MONTH);
                drinkTongjiModel = DBHelper.getInstance().queryDrinkDay(year, month, day, new DBHelper.CallBack() {
                    @Override
                    public void success(Object tongjiModel) {
                        drinkTongjiModel = (DrinkTongjiModel) tongjiModel;
                        mHandler.sendEmptyMessage(3);
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;

        }
    }

    private List<DrinkModel> getDrinkList(String drinkliststr) {
        // The anonymous TypeToken subclass keeps the element type DrinkModel, which a plain List
        // class literal would lose.
        return GsonUtils.fromJsonList(drinkliststr, new TypeToken<List<DrinkModel>>() {
        }.getType());
    }

    private void getDrinkRecord() {
        // Without a model or its JSON nothing is sent, so the list keeps its current rows.
        if (drinkTongjiModel != null) {
            if (drinkTongjiModel.getMList() != null) {
                Message message = new Message();
                message.what = 1;
                message.obj = drinkTongjiModel.getMList();
                mHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Custom transition when leaving this screen.
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("喝水记录");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("喝水记录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drink_record;
    }
}
