/*
 * Shows the user's habits in a three-column grid, lets a tap record or undo today's check-in, and
 * shows a web banner. Each resume starts a background database read whose result reaches mHandler.
 * The first result after a pause runs a pass that zeroes stale counters and writes them back
 * before filling the adapter; later results only refill it. Item taps change the tapped model,
 * save it through DBHelper and call requestData again. Meanwhile an HTTP call fetches text that
 * MyHandler passes back, so loadAdView can open it in the web view or hideAdView can hide it.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qb.ad.sdk.R;
import com.lantetia.heshui.adapter.HabitMainAdapter;
import com.lantetia.heshui.entity.HabitMainModel;
import com.lantetia.heshui.entity.SignModel;
import com.lantetia.heshui.tt.HabitAddActivity;
import com.lantetia.heshui.tt.HabitDetailsActivity;
import com.lantetia.heshui.tt.HabitEndActivity;
import com.lantetia.heshui.tt.MainActivity;
import com.lantetia.heshui.tt.SetActivity;
import com.lantetia.heshui.tt.WebViewActivity;
import com.lantetia.heshui.util.AppUtils;
import com.lantetia.heshui.util.DBHelper;
import com.lantetia.heshui.util.GsonUtils;
import com.lantetia.heshui.util.PreferencesUtils;
import com.lantetia.heshui.widget.DefaultDialog;
import com.lantetia.heshui.widget.HabitSignPop;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FragmentHabit extends BaseFragment implements View.OnClickListener {

    /**
     * Banner view; the HTTP callbacks check it for null and onDestroy destroys it.
     */
    private WebView webView;
    private TextView tv_tab1, tv_tab2, tv_finish;
    private HabitMainAdapter mainAdapter;
    private RecyclerView rlv_content;
    private ImageView iv_add;

    /**
     * Popup shown when a tap brings the counter up to its target; cleared once its detail action
     * opens the details page.
     */
    private HabitSignPop signPop;

    /**
     * Static, so every instance shares it. While false, the next database result runs the reset
     * pass in mHandler; that pass sets it true and onPause sets it false again.
     */
    public static boolean isSign;
    /**
     * Delivers banner results to handleMessage(Message) on the thread that built the fragment.
     */
    private final MyHandler adHandler = new MyHandler(this);
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_habit;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        webView = find(R.id.webView);
        tv_tab1 = find(R.id.tv_tab1);
        tv_tab2 = find(R.id.tv_tab2);
        tv_finish = find(R.id.finish);
        tv_finish.setOnClickListener( v1 -> startActivity(new Intent().setClass(context, HabitEndActivity.class)));
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's current
        // bounds, and without them the underline would not show. drawable is the selected
        // underline, drawable2 the unselected one.
        Drawable drawable = getResources().getDrawable(R.drawable.shape_tab_bottom_bg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable drawable2 = getResources().getDrawable(R.drawable.shape_tab_bottom_un_bg);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        // When the stored preference is "1", the two labels swap order and the second tab is
        // marked as current; otherwise the first tab holds this page's label and is marked.
        // onClick reads the labels back, so the order set here decides which page each tab opens.
        if (PreferencesUtils.getString(context, PreferencesUtils.isProject, "").equals("1")) {
            tv_tab1.setText("喝水");
            tv_tab2.setText("习惯");
            tv_tab1.setSelected(false);
            tv_tab1.setCompoundDrawables(null, null, null, drawable2);
            tv_tab2.setSelected(true);
            tv_tab2.setCompoundDrawables(null, null, null, drawable);
        } else {
            tv_tab1.setText("习惯");
            tv_tab2.setText("喝水");
            tv_tab1.setSelected(true);
            tv_tab1.setCompoundDrawables(null, null, null, drawable);
            tv_tab2.setSelected(false);
            tv_tab2.setCompoundDrawables(null, null, null, drawable2);
        }
        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        mainAdapter = new HabitMainAdapter(R.layout.item_habit_layout);
        rlv_content = find(R.id.rlv_content);
        // Three habit cells per row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        rlv_content.setLayoutManager(manager);
        rlv_content.setAdapter(mainAdapter);
        iv_add = find(R.id.iv_add);
        iv_add.setOnClickListener(this);
        find(R.id.iv_set).setOnClickListener(this);

        mainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept in the field because the dialog callback reads it after this method has
                // returned.
                mainModel = mainAdapter.getData().get(position);
                Calendar ca= Calendar.getInstance();
                int year = ca.get(Calendar.YEAR);
                // Calendar months start at zero, so +1 gives 1–12, matching the month stored in
                // SignModel entries and on the model.
                int month = ca.get(Calendar.MONTH) + 1;
                int day = ca.get(Calendar.DAY_OF_MONTH);

                List<SignModel> list;
                // A null or empty sign string counts as no check-ins yet.
                if (mainModel != null && mainModel.getSign() != null && !TextUtils.isEmpty(mainModel.getSign())) {
                    list = GsonUtils.fromJsonList(mainModel.getSign(), new TypeToken<List<SignModel>>() {
                    }.getType());
                } else {
                    list = new ArrayList<>();
                }
                // With a non-empty list, a match for today makes the tap ask to undo today's
                // check-in; otherwise the tap counts toward the target.
                if (list.size() != 0) {
                    boolean isExist = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (year == list.get(i).getYear() && month == list.get(i).getMonth() && day == list.get(i).getDay()) {
                            isExist = true;
                        }
                    }
                    if (isExist) {
                        DefaultDialog dialog = DefaultDialog.getInstance(context, false, "确定要取消打卡吗？", "取消", "确定", new DefaultDialog.Click() {
                            @Override
                            public void ok() {
                                // Re-parses the stored string instead of reusing list, so the undo
                                // works from what the model holds when the user confirms.
                                List<SignModel> list = GsonUtils.fromJsonList(mainModel.getSign(), new TypeToken<List<SignModel>>() {
                                }.getType());
                                if (list != null && !list.isEmpty()) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (year == list.get(i).getYear() && month == list.get(i).getMonth() && day == list.get(i).getDay()) {
                                            list.remove(i);
                                        }
                                    }
                                    // Undoing sets the counter to zero, not down by one, then
                                    // saves the model and reloads the grid.
                                    mainModel.setDance(0);
                                    mainModel.setSign(new Gson().toJson(list));
                                    DBHelper.getInstance().updateHabit(mainModel);
                                    requestData();
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        dialog.setMainModel(mainModel);
                        dialog.show();
                    } else {
                        // Each tap adds one to the counter. For type "1" the model also keeps
                        // today's date, which the reset pass compares against to zero the counter
                        // on a later day.
                        mainModel.setDance(mainModel.getDance() + 1);
                        if (mainModel.getType().equals("1")) {
                            mainModel.setYear(year);
                            mainModel.setMonth(month);
                            mainModel.setDay(day);
                        }
                        // Today's check-in is written only once the counter reaches getDanceAll.
                        // With a target of 3, the first two taps only raise the counter; the third
                        // appends a SignModel for today and opens the popup.
                        if (mainModel.getDance() >= mainModel.getDanceAll()) {
                            SignModel signModel = new SignModel();
                            signModel.setYear(year);
                            signModel.setMonth(month);
                            signModel.setDay(day);
                            signModel.setMill(System.currentTimeMillis());
                            list.add(signModel);
                            mainModel.setSign(new Gson().toJson(list));
                            // The popup's detail action opens the details page with the model
                            // under the "model" extra and then drops the popup reference.
                            signPop = new HabitSignPop(getActivity(), mainAdapter.getData().get(position));
                            signPop.setCheckDetail(new HabitSignPop.CheckDetail() {
                                @Override
                                public void check() {
                                    startActivity(new Intent().putExtra("model", mainAdapter.getData().get(position)).setClass(context, HabitDetailsActivity.class));
                                    signPop = null;
                                }
                            });
                            signPop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                        }
                        // Saved whether or not the target was reached, so the raised counter
                        // persists.
                        DBHelper.getInstance().updateHabit(mainModel);
                    }
                } else {
                    // Path for a habit with no check-ins yet: counting works as above, but the
                    // check-in is written only when the counter equals getDanceAll.
                    mainModel.setDance(mainModel.getDance() + 1);
                    if (mainModel.getType().equals("1")) {
                        mainModel.setYear(year);
                        mainModel.setMonth(month);
                        mainModel.setDay(day);
                    }
                    if (mainModel.getDance() == mainModel.getDanceAll()) {
                        SignModel signModel = new SignModel();
                        signModel.setYear(year);
                        signModel.setMonth(month);
                        signModel.setDay(day);
                        signModel.setMill(System.currentTimeMillis());
                        list.add(signModel);
                        mainModel.setSign(new Gson().toJson(list));
                        signPop = new HabitSignPop(getActivity(), mainModel);
                        signPop.setCheckDetail(new HabitSignPop.CheckDetail() {
                            @Override
                            public void check() {
                                startActivity(new Intent().putExtra("model", mainModel).setClass(context, HabitDetailsActivity.class));
                                signPop = null;
                            }
                        });
                        signPop.showAtLocation(rlv_content, Gravity.CENTER, 0, 0);
                    }
                    DBHelper.getInstance().updateHabit(mainModel);
                }
                // Reloads the grid right away, even while the undo dialog is still open; the
                // dialog's ok path reloads again after saving.
                requestData();
            }
        });
    }

    private HabitMainModel mainModel;

    /**
     * Reads habits off the main thread and hands them to mHandler with what 1. A failed query
     * sends null, so the handler still clears the grid and redraws it empty.
     */
    public void requestData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = DBHelper.getInstance().queryHabitSign();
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

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull final Message msg) {
            super.handleMessage(msg);
            try {
                // The old items are dropped first, so every path below leaves the adapter holding
                // only this result or nothing.
                mainAdapter.getData().clear();
                if (msg.obj == null) {
                    mainAdapter.notifyDataSetChanged();
                } else {
                    List<HabitMainModel> models = (List<HabitMainModel>) msg.obj;
                    if (models.size() == 0) {
                        mainAdapter.notifyDataSetChanged();
                    } else {
                        // Reset pass, run for the first result after each resume. It changes and
                        // saves models before they go into the adapter, so the grid shows the
                        // reset counters.
                        if (!isSign) {
                            Calendar ca= Calendar.getInstance();
                            int year = ca.get(Calendar.YEAR);
                            int month = ca.get(Calendar.MONTH) + 1;
                            int day = ca.get(Calendar.DAY_OF_MONTH);
                            if (models != null && models.size() != 0) {
                                for (int i = 0; i < models.size(); i++) {
                                    // For a habit with no recorded check-ins, type "1" resets when
                                    // its stored day is not today, type "2" when seven or more
                                    // days have passed since the stored date, type "3" after
                                    // thirty or more, and any other type at once. For a type "2"
                                    // habit whose stored day is six days back, sumDate gives 6 and
                                    // the counter is kept; seven days back gives 7 and resets it.
                                    if (models.get(i).getSign() == null || TextUtils.isEmpty(models.get(i).getSign()) || getSign(models.get(i).getSign()).isEmpty()) {
                                        if (models.get(i).getType().equals("1")) {
                                            if (year != models.get(i).getYear() || month != models.get(i).getMonth()|| day != models.get(i).getDay()) {
                                                models.get(i).setDance(0);
                                                DBHelper.getInstance().updateHabit(models.get(i));
                                            }
                                        } else if (models.get(i).getType().equals("2")) {
                                            String time1 = models.get(i).getYear() + "-" + models.get(i).getMonth() + "-" + models.get(i).getDay();
                                            String time2 = year + "-" + month + "-" + day;
                                            if (sumDate(time1, time2) >= 7) {
                                                models.get(i).setDance(0);
                                                DBHelper.getInstance().updateHabit(models.get(i));
                                            }
                                        } else if (models.get(i).getType().equals("3")) {
                                            String time1 = models.get(i).getYear() + "-" + models.get(i).getMonth() + "-" + models.get(i).getDay();
                                            String time2 = year + "-" + month + "-" + day;
                                            if (sumDate(time1, time2) >= 30) {
                                                models.get(i).setDance(0);
                                                DBHelper.getInstance().updateHabit(models.get(i));
                                            }
                                        } else {
                                            models.get(i).setDance(0);
                                            DBHelper.getInstance().updateHabit(models.get(i));
                                        }
                                    } else {
                                        // a habit signed today keeps its count whatever its older signs
                                        boolean signedToday = false;
                                        // Any entry for today marks the habit as done today, and
                                        // the loop below is skipped.
                                        for (SignModel s : getSign(models.get(i).getSign())) {
                                            signedToday |= year == s.getYear() && month == s.getMonth() && day == s.getDay();
                                        }
                                        // Otherwise each entry, none of them today, is checked.
                                        // Type "1" resets when its stored day is not today. Types
                                        // "2" and "3" reset when the counter has already reached
                                        // the target, or when that entry is at least 7 or 30 days
                                        // back. Other types reset.
                                        for (int j = 0; !signedToday && j < getSign(models.get(i).getSign()).size(); j++) {
                                            if (year != getSign(models.get(i).getSign()).get(j).getYear() || month != getSign(models.get(i).getSign()).get(j).getMonth()|| day != getSign(models.get(i).getSign()).get(j).getDay()) {
                                                if (models.get(i).getType().equals("1")) {
                                                    if (year != models.get(i).getYear() || month != models.get(i).getMonth()|| day != models.get(i).getDay()) {
                                                        models.get(i).setDance(0);
                                                        DBHelper.getInstance().updateHabit(models.get(i));
                                                    }
                                                } else if (models.get(i).getType().equals("2")) {
                                                    if (models.get(i).getDance() < models.get(i).getDanceAll()) {
                                                        String time1 = getSign(models.get(i).getSign()).get(j).getYear() + "-" + getSign(models.get(i).getSign()).get(j).getMonth() + "-" + getSign(models.get(i).getSign()).get(j).getDay();
                                                        String time2 = year + "-" + month + "-" + day;
                                                        if (sumDate(time1, time2) >= 7) {
                                                            models.get(i).setDance(0);
                                                            DBHelper.getInstance().updateHabit(models.get(i));
                                                        }
                                                    } else {
                                                        models.get(i).setDance(0);
                                                        DBHelper.getInstance().updateHabit(models.get(i));
                                                    }
                                                } else if (models.get(i).getType().equals("3")) {
                                                    if (models.get(i).getDance() < models.get(i).getDanceAll()) {
                                                        String time1 = getSign(models.get(i).getSign()).get(j).getYear() + "-" + getSign(models.get(i).getSign()).get(j).getMonth() + "-" + getSign(models.get(i).getSign()).get(j).getDay();
                                                        String time2 = year + "-" + month + "-" + day;
                                                        if (sumDate(time1, time2) >= 30) {
                                                            models.get(i).setDance(0);
                                                            DBHelper.getInstance().updateHabit(models.get(i));
                                                        }
                                                    } else {
                                                        models.get(i).setDance(0);
                                                        DBHelper.getInstance().updateHabit(models.get(i));
                                                    }
                                                } else {
                                                    models.get(i).setDance(0);
                                                    DBHelper.getInstance().updateHabit(models.get(i));
                                                }
                                            }
                                        }
                                    }
                                }
                                // Models are added after the pass whether or not any were changed.
                                mainAdapter.addData(models);
                            }
                            // Until the next onPause, later results skip the pass and only refill
                            // the adapter.
                            isSign = true;
                        } else {
                            mainAdapter.addData(models);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns the whole number of days between two year-month-day strings, in either order, with
     * partial days truncated; returns 0 if either fails to parse. Month and day arrive unpadded,
     * such as "-3-5", and the pattern still parses single digits.
     */
    private int sumDate(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int days;
        try {
            Date df = sdf.parse(date1);
            Date df2 = sdf.parse(date2);
            long time1 = df.getTime();
            long time2 = df2.getTime();

            if (time2 >= time1) {
                // One day is 24*60*60*1000 = 86400000 ms, so 604800000 ms apart gives 7.
                days = (int) ((time2 - time1) / 24 / 60 / 60 / 1000);
            } else {
                days = (int) ((time1 - time2) / 24 / 60 / 60 / 1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return days;
    }

    /**
     * Parses a sign JSON string into SignModel entries; the handler calls it again for each
     * access, so each call builds a new list.
     */
    private List<SignModel> getSign(String sign) {
        return GsonUtils.fromJsonList(sign, new TypeToken<List<SignModel>>() {
        }.getType());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the first database result after returning run the reset pass
        // again, so a day change while away is picked up.
        isSign = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the add button stays off from its tap until this page is back
        iv_add.setEnabled(true);
        // Habits and banner are both reloaded each time the page becomes visible.
        requestData();
        requestMainPageAd();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // Turned off so that a second tap cannot start another add screen.
                iv_add.setEnabled(false);
                startActivity(new Intent().setClass(context, HabitAddActivity.class));
                break;
            case R.id.iv_set:
                startActivity(new Intent().setClass(context, SetActivity.class));
                break;
            case R.id.tv_tab1:
                // The label, not the view, decides the page key, since initView may have swapped
                // the label order. getActivity is cast to MainActivity, so this fragment must be
                // hosted there.
                if (tv_tab1.getText().toString().equals("喝水")) {
                    ((MainActivity) getActivity()).setCurrentPage("heshui");
                } else {
                    ((MainActivity) getActivity()).setCurrentPage("xiguan");
                }
                break;
            case R.id.tv_tab2:
                if (tv_tab2.getText().toString().equals("喝水")) {
                    ((MainActivity) getActivity()).setCurrentPage("heshui");
                } else {
                    ((MainActivity) getActivity()).setCurrentPage("xiguan");
                }
                break;
        }
    }


    /**
     * Called by MyHandler with the HTTP result. Non-empty text is loaded as the banner's URL and
     * empty text hides the banner; requestMainPageAd always sets a String in msg.obj.
     */
    public void handleMessage(Message msg) {
        String data = msg.obj.toString();
        if (!TextUtils.isEmpty(data)) {
            loadAdView(webView, data);
        } else {
            hideAdView(webView);
        }
    }

    //主页广告
    public void requestMainPageAd() {
        // A new client is built for each call. The request runs on an OkHttp thread, and both
        // callbacks go back through adHandler before touching the view.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url("https://www.promo-host.example/heshui.html")
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (webView == null) {
                    return;
                }
                adHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideAdView(webView);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the null check. An unsuccessful status sends empty text,
                // which hides the banner.
                String data = response.body().string();
                if (webView == null) {
                    return;
                }
                Message message = Message.obtain();
                message.obj = response.isSuccessful() ? data : "";
                adHandler.sendMessage(message);
            }
        });
    }

    public void hideAdView(WebView adWebView) {
        if (adWebView != null) {
            adWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the view and loads firstUrl with JavaScript on, then routes later navigations: one
     * kind of link goes to the system, the first URL stays in place, and everything else opens in
     * WebViewActivity.
     */
    public void loadAdView(final WebView adWebView, final String firstUrl) {
        adWebView.setVisibility(View.VISIBLE);
        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.loadUrl(firstUrl);
        adWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing this scheme string go to the system as a VIEW intent; if no app
                // can take it, the exception is caught and a toast is shown.
                if (url.contains("mqqopensdkapi://bizAgent/qm/qr")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (TextUtils.equals(firstUrl, url)) {
                    return false;
                } else {
                    // Other links open in a separate activity under the "url" extra; a failure to
                    // start it is ignored.
                    try {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error hides the banner.
                adWebView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When the finished page is on a given host and a given package is installed, the
                // view steps back one page.
                if (url.contains("https://uland.taobao.com")) {
                    if (AppUtils.isAppInstalled(getActivity(), "com.taobao.taobao")) {
                        if (view.canGoBack()) view.goBack();
                    }
                }
            }
        });
    }

    /**
     * Holds the fragment weakly so pending banner messages do not keep it alive; messages that
     * arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FragmentHabit> mFragment;

        public MyHandler(FragmentHabit fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentHabit fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner view together with the fragment.
        if (webView != null) webView.destroy();
    }
}
