/*
 * Shows today's water intake on a progress arc, keeps a short list of recent entries, and counts
 * the days that have a record. Each change to the data follows the same path: a dialog is
 * confirmed, a background thread reads or writes the day record through DBHelper, and a message to
 * mHandler redraws the screen on the main thread. Each day record stores its entries as one JSON
 * list string, and each entry is found again by its millisecond timestamp. On every resume the
 * fragment also fetches a URL over HTTP and loads it into an embedded WebView, or hides the
 * WebView when no URL comes back.
 */
package com.lantetia.heshui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qb.ad.sdk.R;
import com.lantetia.heshui.adapter.DrinkRecordAdapter;
import com.lantetia.heshui.entity.DrinkModel;
import com.lantetia.heshui.entity.DrinkTongjiModel;
import com.lantetia.heshui.tt.DrinkRecordActivity;
import com.lantetia.heshui.tt.DrinkTongjiActivity;
import com.lantetia.heshui.tt.MainActivity;
import com.lantetia.heshui.tt.SetActivity;
import com.lantetia.heshui.tt.WebViewActivity;
import com.lantetia.heshui.util.AppUtils;
import com.lantetia.heshui.util.DBHelper;
import com.lantetia.heshui.util.GsonUtils;
import com.lantetia.heshui.util.PreferencesUtils;
import com.lantetia.heshui.widget.DrinkDeletePop;
import com.lantetia.heshui.widget.DrinkTimePop;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FragmentDrink extends BaseFragment implements View.OnClickListener
{
    private TextView tv_all;
    private TextView tv_tab1;
    private TextView tv_tab2;
    private TextView tv_more;
    private TextView tv_cur;
    private ArcProgress arc_progress;
    private TextView tv_days;
    private RecyclerView rlv_content;
    private DrinkRecordAdapter recordAdapter;
    /**
     * Applies database results to the views; it is bound to the looper of the thread that creates
     * the fragment, so background threads must send messages here instead of touching views. what
     * 1 carries today's DrinkTongjiModel, or null when no record was found; what 4 carries the
     * list from queryDrinkSign.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only case 4 uses this counter; it is reset on each message.
            int count = 0;
            switch (msg.what) {
                case 1:
                    //当日记录
                    DrinkTongjiModel tongjiModel = (DrinkTongjiModel) msg.obj;
                    // A missing record or missing entry list takes the else branch, which clears
                    // the list and resets the arc.
                    if (tongjiModel != null && tongjiModel.getMList() != null) { //当日数据
                        // The list is cleared without a notify here; addData below is relied on to
                        // refresh the view when entries exist.
                        recordAdapter.getData().clear();
                        List<DrinkModel> list = GsonUtils.fromJsonList(tongjiModel.getMList(), new TypeToken<List<DrinkModel>>() {
                        }.getType());
                        if (list.size() !=0) {
                            // Shows at most two entries, newest first, because new entries are
                            // appended to the end of the stored list. For example, [a, b, c] shows
                            // c, then b.
                            if(list.size()>1){
                                recordAdapter.addData(list.get(list.size() - 1));
                                recordAdapter.addData(list.get(list.size() - 2));
                            }else{
                                recordAdapter.addData(list.get(list.size() - 1));
                            }
                        }else{
                            // With an empty list nothing was added, so the adapter must be told
                            // that it was cleared.
                            recordAdapter.notifyDataSetChanged();
                            arc_progress.setProgress(0);
                            getSignDay();
                        }
                    }else{
                        recordAdapter.getData().clear();
                        recordAdapter.notifyDataSetChanged();
                        arc_progress.setProgress(0);
                        getSignDay();
                    }

                    // The JSON is decoded a second time to total today's amount from every entry,
                    // not just the two shown.
                    if (tongjiModel != null && tongjiModel.getMList() != null) { //当日数据
                        List<DrinkModel> list = GsonUtils.fromJsonList(tongjiModel.getMList(), new TypeToken<List<DrinkModel>>() {
                        }.getType());
                        int num = 0;
                        for (int i = 0; i < list.size(); i++) {
                            num += list.get(i).getBenciheshui();
                        }

                        tv_cur.setText(num + "");
                        arc_progress.setMax(tongjiModel.getZongliiang());
                        // The arc is capped at the day's goal while the text shows the true total.
                        // For example, 1200 drunk against a goal of 1000 shows "1200" and a full
                        // arc.
                        int num2 = num > tongjiModel.getZongliiang() ? tongjiModel.getZongliiang() : num;
                        arc_progress.setProgress(num2);
                    } else {
                        tv_cur.setText("0");
                    }
                    // The goal label reads the saved preference, not the day record's zongliiang
                    // field, and falls back to 1000.
                    int defaultInt = PreferencesUtils.getInt(context, "zongliang", 1000);
                    tv_all.setText(defaultInt + "");
                    break;
                // Walks the records from the end of the list back toward the start. It stops at
                // the first record whose list is null or empty text, and counts each record whose
                // decoded list has entries. For example, [has, null, has, "[]", has] gives 2: the
                // last entry counts, "[]" is skipped, the middle one counts, then null ends the
                // walk.
                case 4:
                    //签到日期天数计算
                    List<DrinkTongjiModel> models = (List<DrinkTongjiModel>) msg.obj;
                    Calendar calendar = Calendar.getInstance();
                    int curYear = calendar.get(Calendar.YEAR);
                    int curMonth = (calendar.get(Calendar.MONTH) + 1);
                    int curDay = calendar.get(Calendar.DAY_OF_MONTH);
                    for (int i = models.size() - 1; i > -1; i--) {
                        if (models.get(i).getMList() == null  || TextUtils.isEmpty(models.get(i).getMList())){
                            break;
                        }
                        List<DrinkModel> list = GsonUtils.fromJsonList(models.get(i).getMList(), new TypeToken<List<DrinkModel>>() {
                        }.getType());
                        if (list.size() != 0){
                            count++;
                        }
                    }
                    tv_days.setText(String.valueOf(count));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The layout must define every id that initView looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drink;
    }

    /**
     * Shows the ad page; it is hidden when the request fails or returns no URL.
     */
    private WebView webView;
    /**
     * Gets the ad results back onto the looper after OkHttp's callback thread. It holds the
     * fragment only weakly.
     */
    private MyHandler adHandler=new MyHandler(this);


    /**
     * Binds the views, orders the two tabs from a saved preference, and wires the delete and edit
     * actions of the record list to dialogs that write to the database.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        webView = find(R.id.webView);
        tv_tab1 = find(R.id.tv_tab1);
        tv_tab2 = find(R.id.tv_tab2);
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.iv_set).setOnClickListener(this);
        Drawable drawable_white = getResources().getDrawable(R.drawable.shape_tab_bottom_white_bg);
        // setCompoundDrawables draws nothing unless bounds are set, so each tab underline gets its
        // intrinsic size here.
        drawable_white.setBounds(0, 0, drawable_white.getMinimumWidth(), drawable_white.getMinimumHeight());    // 设置边界
        Drawable drawable_un = getResources().getDrawable(R.drawable.shape_tab_bottom_un_bg);
        drawable_un.setBounds(0, 0, drawable_un.getMinimumWidth(), drawable_un.getMinimumHeight());    // 设置边界
        // When isProject is "1" the first tab is labelled 喝水 and is selected; otherwise the labels
        // swap. onClick uses the label text, not the position, to pick the page.
        if (PreferencesUtils.getString(context, PreferencesUtils.isProject,"").equals("1")) {
            tv_tab1.setText("喝水");
            tv_tab2.setText("习惯");
            tv_tab1.setSelected(true);
            tv_tab1.setCompoundDrawables(null, null, null, drawable_white);
            tv_tab2.setSelected(false);
            tv_tab2.setCompoundDrawables(null, null, null, drawable_un);
        } else {
            tv_tab1.setText("习惯");
            tv_tab2.setText("喝水");
            tv_tab1.setSelected(false);
            tv_tab1.setCompoundDrawables(null, null, null, drawable_un);
            tv_tab2.setSelected(true);
            tv_tab2.setCompoundDrawables(null, null, null, drawable_white);
        }
        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        tv_more = find(R.id.tv_more);
        tv_more.setOnClickListener(this);
        find(R.id.iv_edit).setOnClickListener(this);
        find(R.id.tv_sign).setOnClickListener(this);
        arc_progress = find(R.id.arc_progress);
        tv_days = find(R.id.tv_days);
        tv_cur = find(R.id.tv_cur);
        tv_all = find(R.id.tv_all);
        rlv_content = find(R.id.rlv_content);
        rlv_content.setLayoutManager(new LinearLayoutManager(context));
        recordAdapter = new DrinkRecordAdapter(R.layout.item_drink_layout);
        rlv_content.setAdapter(recordAdapter);
        // Deleting an entry asks for confirmation, then removes it from today's record by its
        // timestamp.
        recordAdapter.setDel(new DrinkRecordAdapter.Del() {
            @Override
            public void del(int index, long times) {
                DrinkDeletePop pop = new DrinkDeletePop(getActivity());
                pop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                pop.setConfirm(new DrinkDeletePop.Confirm() {
                    @Override
                    public void ok() {
                        // The database query and update run off the main thread; the views are
                        // redrawn later through the messages sent by requestRecordData and
                        // getSignDay.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Calendar calendar = Calendar.getInstance();
                                int curYear = calendar.get(Calendar.YEAR);
                                int curMonth = (calendar.get(Calendar.MONTH) + 1);
                                int curDay = calendar.get(Calendar.DAY_OF_MONTH);
                                // This reads the record for the current date, so only entries
                                // stored under today can be matched and removed.
                                DBHelper.getInstance().queryDrinkDay(curYear, curMonth, curDay, new DBHelper.CallBack() {
                                    @Override
                                    public void success(Object obj) {
                                        DrinkTongjiModel tongjiModel = (DrinkTongjiModel) obj;
                                        List<DrinkModel> list = GsonUtils.fromJsonList(tongjiModel.getMList(), new TypeToken<List<DrinkModel>>() {
                                        }.getType());
                                        // Removes only the first entry with this timestamp, then
                                        // stops the loop so that no index is skipped after the
                                        // removal.
                                        for (int i = 0; i < list.size(); i++) {
                                            if (times == list.get(i).getTimestamp()) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                        // The whole list is written back as JSON, replacing the
                                        // day's stored string.
                                        tongjiModel.setMList(new Gson().toJson(list));
                                        DBHelper.getInstance().updateDrinkDay(tongjiModel);
                                        // Both refreshes are needed because a deletion can change
                                        // today's total and whether the day still counts.
                                        requestRecordData();
                                        getSignDay();
                                    }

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
        // Editing an entry opens the time dialog in mode 3 with the entry's amount and time, then
        // rewrites that entry inside its own day's record.
        recordAdapter.setModify(new DrinkRecordAdapter.Modify() {
            @Override
            public void index(long times, int year, int month, int day, int hour, int minute, int benciheshui) {
                DrinkTimePop pop = new DrinkTimePop(getActivity(), 3, benciheshui, hour, minute);
                pop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                pop.setConfirm(new DrinkTimePop.Confirm() {
                    @Override
                    public void ok(int hour, int minute, int heshui) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // This uses the entry's own year, month and day, so edits reach
                                // past days, unlike delete, which always uses today.
                                DBHelper.getInstance().queryDrinkDay(year, month, day, new DBHelper.CallBack() {
                                    @Override
                                    public void success(Object obj) {
                                        DrinkModel model = new DrinkModel();
                                        // The original timestamp is kept so the edited entry can
                                        // still be found by later edits or deletes.
                                        model.setTimestamp(times);
                                        model.setHour(hour);
                                        model.setMinute(minute);
                                        model.setBenciheshui(heshui);
                                        model.setYear(year);
                                        model.setMonth(month);
                                        model.setDay(day);

                                        DrinkTongjiModel tongjiModel = (DrinkTongjiModel) obj;
                                        List<DrinkModel> list = null;
                                        if (tongjiModel.getMList() != null) {
                                            list = GsonUtils.fromJsonList(tongjiModel.getMList(), new TypeToken<List<DrinkModel>>() {
                                            }.getType());
                                        }
                                        // Every entry with a matching timestamp is replaced, not
                                        // just the first.
                                        for (int i = 0; i < list.size(); i++) {
                                            if (times == list.get(i).getTimestamp()) {
                                                list.set(i, model);
                                            }
                                        }
                                        tongjiModel.setMList(new Gson().toJson(list));
                                        DBHelper.getInstance().updateDrinkDay(tongjiModel);
                                        requestRecordData();
                                        getSignDay();
                                    }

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
        int defaultInt = PreferencesUtils.getInt(context, "zongliang", 1000);
        tv_all.setText(defaultInt + "");
    }

    /**
     * Reloads today's data, the day count and the ad each time the fragment returns to the
     * foreground, which picks up changes made in other screens.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        requestRecordData();
        getSignDay();
        requestMainPageAd();
    }


    /**
     * Dispatches taps on the header icons, the tabs, the more link and the add button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //统计
                startActivity(new Intent().setClass(context, DrinkTongjiActivity.class));
                break;
            case R.id.iv_edit: //修改每日喝水量
                // Mode 2 edits the daily goal and starts from the number shown in tv_all, so that
                // label must always hold an integer.
                DrinkTimePop pop = new DrinkTimePop(getActivity(), 2, Integer.parseInt(tv_all.getText().toString().trim()));
                pop.showAtLocation(v, Gravity.CENTER, 0, 0);
                pop.setConfirm(new DrinkTimePop.Confirm() {
                    @Override
                    public void ok(int hour, int minute, int heshui) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Calendar calendar = Calendar.getInstance();
                                int curYear = calendar.get(Calendar.YEAR);
                                int curMonth = (calendar.get(Calendar.MONTH) + 1);
                                int curDay = calendar.get(Calendar.DAY_OF_MONTH);
                                DBHelper.getInstance().queryDrinkDay(curYear, curMonth, curDay, new DBHelper.CallBack() {
                                    @Override
                                    public void success(Object obj) {
                                        // A null record skips the update but is still sent on,
                                        // which the handler shows as an empty day.
                                        if (obj != null) {
                                            DrinkTongjiModel drinkTongjiModel = (DrinkTongjiModel) obj;
                                            drinkTongjiModel.setZongliiang(heshui);
                                            DBHelper.getInstance().updateDrinkDay(drinkTongjiModel);
                                        }
                                        // The record is sent straight to the handler instead of
                                        // being queried again; the day count is not refreshed on
                                        // this path.
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = obj;
                                        mHandler.sendMessage(message);
                                    }

                                    // With no record for today, a new one is created with the
                                    // chosen goal, no entries and dabiao "0".
                                    @Override
                                    public void fail() {
                                        Calendar calendar = Calendar.getInstance();
                                        int curYear = calendar.get(Calendar.YEAR);
                                        int curMonth = (calendar.get(Calendar.MONTH) + 1);
                                        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
                                        DrinkTongjiModel drinkTongjiModel = new DrinkTongjiModel();
                                        drinkTongjiModel.setZongliiang(heshui);
                                        drinkTongjiModel.setYear(curYear);
                                        drinkTongjiModel.setMonth(curMonth);
                                        drinkTongjiModel.setDay(curDay);
                                        drinkTongjiModel.setDabiao("0");
                                        DBHelper.getInstance().addDrinkDay(drinkTongjiModel);
                                        requestRecordData();
                                        getSignDay();
                                    }
                                });
                            }
                        }).start();
                    }
                });
                break;
            case R.id.iv_set: //设置
                startActivity(new Intent().setClass(context, SetActivity.class));
                break;
            case R.id.tv_more: //更多记录
                // The button is disabled and re-enabled in the same click handler.
                tv_more.setEnabled(false);
                startActivity(new Intent().setClass(context, DrinkRecordActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                tv_more.setEnabled(true);
                break;
            case R.id.tv_sign: //喝水签到
                // The date is captured when the button is tapped and reused by the success branch
                // below.
                Calendar calendar = Calendar.getInstance();
                int curYear = calendar.get(Calendar.YEAR);
                int curMonth = (calendar.get(Calendar.MONTH) + 1);
                int curDay = calendar.get(Calendar.DAY_OF_MONTH);
                int curhour = calendar.get(Calendar.HOUR_OF_DAY);
                int curminute = calendar.get(Calendar.MINUTE);
                // Mode 1 adds a new entry; the dialog starts at the current hour and minute.
                DrinkTimePop pop2 = new DrinkTimePop(getActivity(), 1, curhour, curminute);
                pop2.showAtLocation(v, Gravity.CENTER, 0, 0);
                pop2.setConfirm(new DrinkTimePop.Confirm() {
                    @Override
                    public void ok(int hour, int minute, int heshui) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Appends the new entry to today's record, or creates the record
                                // when the query fails.
                                DBHelper.getInstance().queryDrinkDay(curYear, curMonth, curDay, new DBHelper.CallBack() {
                                    @Override
                                    public void success(Object obj) {
                                        DrinkModel model = new DrinkModel();
                                        // The creation time in milliseconds becomes the entry's
                                        // identity for later edits and deletes.
                                        model.setTimestamp(System.currentTimeMillis());
                                        model.setHour(hour);
                                        model.setMinute(minute);
                                        model.setBenciheshui(heshui);
                                        model.setYear(curYear);
                                        model.setMonth(curMonth);
                                        model.setDay(curDay);

                                        DrinkTongjiModel tongjiModel = (DrinkTongjiModel) obj;
                                        List<DrinkModel> list;
                                        // A record that exists but has no list yet starts a new
                                        // one instead of decoding null.
                                        if (tongjiModel.getMList() == null) {
                                            list = new ArrayList<>();
                                        } else {
                                            list = GsonUtils.fromJsonList(tongjiModel.getMList(), new TypeToken<List<DrinkModel>>() {
                                            }.getType());
                                        }
                                        list.add(model);
                                        tongjiModel.setMList(new Gson().toJson(list));
                                        DBHelper.getInstance().updateDrinkDay(tongjiModel);
                                        requestRecordData();
                                        getSignDay();
                                    }

                                    @Override
                                    public void fail() {
                                        // The failure branch reads the clock again, so the date
                                        // can differ from the one captured at the tap if midnight
                                        // passed in between.
                                        Calendar calendar = Calendar.getInstance();
                                        int curYear = calendar.get(Calendar.YEAR);
                                        int curMonth = (calendar.get(Calendar.MONTH) + 1);
                                        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
                                        // These locals shadow the hour and minute picked in the
                                        // dialog, so an entry added on this path gets the current
                                        // clock time; only the amount comes from the dialog.
                                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                        int minute = calendar.get(Calendar.MINUTE);
                                        DrinkTongjiModel drinkTongjiModel = new DrinkTongjiModel();
                                        // A new day record takes its goal from the saved
                                        // preference, with 1000 as the default.
                                        drinkTongjiModel.setZongliiang(PreferencesUtils.getInt(context, "zongliang", 1000));
                                        drinkTongjiModel.setYear(curYear);
                                        drinkTongjiModel.setMonth(curMonth);
                                        drinkTongjiModel.setDay(curDay);
                                        drinkTongjiModel.setDabiao("0");
                                        DrinkModel model = new DrinkModel();
                                        model.setTimestamp(System.currentTimeMillis());
                                        model.setHour(hour);
                                        model.setMinute(minute);
                                        model.setBenciheshui(heshui);
                                        model.setYear(curYear);
                                        model.setMonth(curMonth);
                                        model.setDay(curDay);
                                        List<DrinkModel> list;
                                        // A freshly built record has no list, so this always
                                        // starts a new one.
                                        if (drinkTongjiModel.getMList() == null) {
                                            list = new ArrayList<>();
                                        } else {
                                            list = GsonUtils.fromJsonList(drinkTongjiModel.getMList(), new TypeToken<List<DrinkModel>>() {
                                            }.getType());
                                        }
                                        list.add(model);
                                        drinkTongjiModel.setMList(new Gson().toJson(list));
                                        DBHelper.getInstance().addDrinkDay(drinkTongjiModel);
                                        requestRecordData();
                                        getSignDay();
                                    }
                                });
                            }
                        }).start();
                    }
                });
                break;
            case R.id.tv_tab1: //tab切换
                // The target page follows the tab's label, which initView may have swapped. The
                // host activity must be a MainActivity or the cast throws.
                if(tv_tab1.getText().toString().equals("喝水")){
                    ((MainActivity)getActivity()).setCurrentPage("heshui");
                }else{
                    ((MainActivity)getActivity()).setCurrentPage("xiguan");
                }
                break;
            case R.id.tv_tab2: //tab切换
               if(tv_tab2.getText().toString().equals("喝水")){
                    ((MainActivity)getActivity()).setCurrentPage("heshui");
                }else{
                    ((MainActivity)getActivity()).setCurrentPage("xiguan");
                }
                break;
        }
    }

    /**
     * 请求当日记录数据
     */
    private void requestRecordData() {
        // Reads today's record on a new thread and sends it as what 1. On failure the message has
        // no object, which the handler treats as an empty day.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                int curYear = calendar.get(Calendar.YEAR);
                int curMonth = (calendar.get(Calendar.MONTH) + 1);
                int curDay = calendar.get(Calendar.DAY_OF_MONTH);
                DBHelper.getInstance().queryDrinkDay(curYear, curMonth, curDay, new DBHelper.CallBack() {
                    @Override
                    public void success(Object obj) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = obj;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void fail() {
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }
        }).start();
    }

    /**
     * queryDrinkSign returns its list directly, so the read happens on this worker thread and only
     * the result is sent to the main thread as what 4.
     */
    private void getSignDay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DrinkTongjiModel> list = DBHelper.getInstance().queryDrinkSign();
                Message message = new Message();
                message.what = 4;
                message.obj = list;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Called by MyHandler with the ad response text. Any non-empty text is loaded as a URL; empty
     * text hides the WebView.
     */
    public void handleMessage(Message msg) {
        String url = msg.obj.toString();
        if(!TextUtils.isEmpty(url)){
            loadAdView(webView, url);
        }else{
            hideAdView(webView);
        }
    }

    /**
     * 请求主页面的广告位置
     */
    public void requestMainPageAd() {
        // A new client is built on every call, and enqueue runs the callbacks on OkHttp's own
        // background thread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://www.ad-page.example/heshui.html")
                .build();
        Call call = client.newCall(request);
        //异步请求
        call.enqueue(new Callback() {
            @Override //请求失败
            public void onFailure(Call call, IOException e) {
                if (webView == null) return;
                // Hiding the view has to happen on the looper thread, so the work is posted rather
                // than run in the callback.
                adHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideAdView(webView);
                    }
                });


            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the null check, and its text is taken to be the
                // URL to load.
                String result = response.body().string();
                if (webView == null) return;
                Message msg = Message.obtain();
                // An HTTP error status turns into an empty string, which handleMessage treats as
                // no ad.
                msg.obj = response.isSuccessful() ? result : "";
                adHandler.sendMessage(msg);


            }
        });
    }


    /**
     * Does nothing when the view is null.
     */
    public void hideAdView(final WebView adWebView) {
        if (adWebView == null) return;
        adWebView.setVisibility(View.GONE);
    }

    /**
     * 加载H5页面
     *
     * @param adWebView 显示页面的WebView
     * @param firstUrl     要加载的URL地址
     */
    public void loadAdView(final WebView adWebView, final String firstUrl) {
        // JavaScript is turned on before the first load.
        adWebView.setVisibility(View.VISIBLE);
        WebSettings settings = adWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        adWebView.loadUrl(firstUrl);

        // The client is attached after loadUrl has started; its handlers cover navigations and
        // errors after that point.
        adWebView.setWebViewClient(new WebViewClient() {
            //手Q链接交给外部应用打开，其他链接在新页面中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // URLs that contain this fixed scheme string go to an external app through
                // ACTION_VIEW. If no app can handle them, startActivity throws and a toast is
                // shown instead. Returning true stops the WebView from loading the URL itself.
                if (url.contains("mqqopensdkapi://bizAgent/qm/qr")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context,"未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // Only the first URL loads inside this view; any other link opens in
                // WebViewActivity through its "url" extra, and a failure to start it is ignored.
                if (TextUtils.equals(firstUrl, url)) {
                    return false;
                } else {
                    try {
                        Intent intent = new Intent(getActivity(),WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }catch (Exception e){
                    }

                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Any load error hides the whole view rather than showing an error page.
                adWebView.setVisibility(View.GONE);
            }

            //页面加载完成后回调
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When the finished page's URL contains this fixed host prefix and the given
                // package is installed, the view steps back one page if it has history.
                if(url.contains("https://uland.taobao.com") && AppUtils.isAppInstalled(getActivity(), "com.taobao.taobao")){
                    if(view.canGoBack()){
                        view.goBack();
                    }
                }
            }
        });
    }

    /**
     * Destroys the WebView with the fragment so its page and resources are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }



    /**
     * Passes ad messages to the fragment without holding it strongly, so a queued message does not
     * keep a destroyed fragment alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<FragmentDrink> mFragment;

        public MyHandler(FragmentDrink fragment) {
            mFragment = new WeakReference<FragmentDrink>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been collected, the message is dropped.
            FragmentDrink fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }
}
