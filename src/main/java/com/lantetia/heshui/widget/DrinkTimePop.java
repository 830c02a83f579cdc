/*
 * Full-screen popup for picking a drink amount on a ruler and, in most modes, a clock time, then
 * passing hour, minute and amount to a Confirm callback. The type given to a constructor picks the
 * mode: 1 starts from the saved amount and the given time, 2 edits a total stored under
 * "zongliang" with no time, and any other value starts from nowIndex and the given time. Each
 * constructor sets its fields and then calls init once. Ruler moves update hehsuiliang and save it
 * to preferences, and confirming adds the amount to a space-separated history that is offered as
 * up to six quick picks.
 */
package com.lantetia.heshui.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.ad.sdk.R;
import com.lantetia.heshui.adapter.LishiAdapter;
import com.lantetia.heshui.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗：选择饮水量和选择时间
 */
public class DrinkTimePop extends PopupWindow implements View.OnClickListener {
    private final Activity context;
    private View view;
    private Confirm confirm;
    private CustomDatePicker mDatePicker;
    /**
     * Mode switch read only in init: 1, 2, or any other value.
     */
    private int type = 1;
    private int hour, minute;
    private RulerView rulerView;
    private int hehsuiliang;
    private RecyclerView recyclerView;
    private LinearLayout llLishi;
    private String lishi = "";
    private TextView tv_time, tv_poison;
    /**
     * In type 2, init overwrites this with the saved zongliang value before it is used.
     */
    private int maxIndex;//初始刻度
    private int nowIndex;//初始刻度

    public DrinkTimePop(Activity context, int type, int maxIndex) {
        this.type = type;
        this.context = context;
        this.maxIndex = maxIndex;
        init();
    }

    public DrinkTimePop(Activity context, int type, int hour, int minute) {
        this.type = type;
        this.context = context;
        this.hour = hour;
        this.minute = minute;
        init();
    }

    public DrinkTimePop(Activity context, int type, int nowIndex, int hour, int minute) {
        this.type = type;
        this.context = context;
        this.hour = hour;
        this.minute = minute;
        this.nowIndex = nowIndex;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_drink_water, null);
        tv_poison = view.findViewById(R.id.tv_poison);
        rulerView = view.findViewById(R.id.scaleView2);
        llLishi = view.findViewById(R.id.lishi);
        TextView desc = view.findViewById(R.id.desc);
        // These defaults only seed the field; each mode below sets hehsuiliang again from the
        // ruler's starting value.
        hehsuiliang = PreferencesUtils.getInt(context, "hehsuiliang", 1000);
        lishi = PreferencesUtils.getString(context, "lishi", "");
        recyclerView = view.findViewById(R.id.recyclerView);
        int zongliang = PreferencesUtils.getInt(context, "zongliang", 1000);
        // Type 2 gives the ruler its own scale settings, shows desc instead of the history list,
        // and writes zongliang on every scroll step, not only when scrolling ends.
        if (type == 2) {
            maxIndex = zongliang;
            rulerView.setMaxScale(400);
            rulerView.setMinScale(50);
            rulerView.setScaleCount(1);
            rulerView.setScaleLimit(10);
            rulerView.setFirstScale(100);
            desc.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            rulerView.setOnChooseResultListener(new RulerView.OnChooseResultListener() {
                @Override
                public void onScrollResult(String result) {
                    // Ruler results are parsed as float and truncated, so "250.0" becomes 250.
                    hehsuiliang = (int) Float.parseFloat(result);
                    tv_poison.setText((int) Float.parseFloat(result) + "ml");
                    PreferencesUtils.putInt(context, "zongliang", (int) Float.parseFloat(result));
                }

                @Override
                public void onEndResult(String result) {
                    hehsuiliang = (int) Float.parseFloat(result);
                    tv_poison.setText((int) Float.parseFloat(result) + "ml");
                    PreferencesUtils.putInt(context, "zongliang", hehsuiliang);
                }
            });
        } else {
            // Other types save "hehsuiliang" only when scrolling ends, so the next popup starts
            // from the last amount the user settled on.
            rulerView.setOnChooseResultListener(new RulerView.OnChooseResultListener() {
                @Override
                public void onScrollResult(String result) {
                    hehsuiliang = (int) Float.parseFloat(result);
                    tv_poison.setText((int) Float.parseFloat(result) + "ml");
                }

                @Override
                public void onEndResult(String result) {
                    hehsuiliang = (int) Float.parseFloat(result);
                    tv_poison.setText((int) Float.parseFloat(result) + "ml");
                    PreferencesUtils.putInt(context, "hehsuiliang", hehsuiliang);
                }
            });
        }


        // History is shown in every mode except type 2, where both its row and the list stay
        // hidden.
        if (!TextUtils.isEmpty(lishi)) {
            llLishi.setVisibility(View.VISIBLE);
            if (type == 2) {
                llLishi.setVisibility(View.GONE);
            }
            // Entries are written with a trailing space, so "300 200 " splits into 300 and 200;
            // Java's split drops the trailing empty string.
            String[] strings = lishi.split(" ");
            List<LishiData> stringList = new ArrayList<>();
            for (String s : strings) {
                LishiData lishiData = new LishiData();
                lishiData.data = s;
                lishiData.select = false;
                stringList.add(lishiData);
            }

            LishiAdapter lishiAdapter = new LishiAdapter(R.layout.item_lishi, new LishiAdapter.LishiListener() {
                @Override
                public void result(String data) {
                    // Tapping the amount already selected does nothing. Otherwise the ruler jumps
                    // to that amount and it is saved. parseInt relies on every entry being a plain
                    // integer, as onClick writes them.
                    if (hehsuiliang == Integer.parseInt(data)) {
                        return;
                    }
                    rulerView.setCurrentValue(Integer.parseInt(data));
                    hehsuiliang = Integer.parseInt(data);
                    PreferencesUtils.putInt(context, "hehsuiliang", hehsuiliang);
                }
            });
            // Only the first six entries are shown, which are the six most recent because new
            // amounts are added at the front.
            lishiAdapter.setNewData(stringList.size() > 6 ? stringList.subList(0, 6) : stringList);
            recyclerView.setAdapter(lishiAdapter);
        }
        tv_time = view.findViewById(R.id.tv_time);
        // Stores the picked time and shows it zero-padded, so hour 9 and minute 5 become "09:05".
        mDatePicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                DrinkTimePop.this.hour = hour;
                DrinkTimePop.this.minute = minute;
                String h = hour + "";
                String m = minute + "";
                if (hour < 10) {
                    h = "0" + hour;
                }
                if (minute < 10) {
                    m = "0" + minute;
                }
                tv_time.setText(h + ":" + m);
            }
        });
        if (type == 1) {
            // The ruler starts at the saved amount, or at 150 when none is saved.
            rulerView.setCurrentValue(PreferencesUtils.getInt(context, "hehsuiliang", 150));
            hehsuiliang = PreferencesUtils.getInt(context, "hehsuiliang");
            tv_time.setVisibility(View.VISIBLE);
            String h = hour + "";
            String m = minute + "";
            if (hour < 10) {
                h = "0" + hour;
            }
            if (minute < 10) {
                m = "0" + minute;
            }
            tv_time.setText(h + ":" + m);
        } else if (type == 2) {
            // Type 2 starts at the saved total (default 1000) and hides the time.
            rulerView.setCurrentValue(maxIndex);
            hehsuiliang = maxIndex;
            tv_time.setVisibility(View.GONE);
        } else {
            // Other types start the ruler at the caller's nowIndex and show the given time.
            rulerView.setCurrentValue(nowIndex);
            hehsuiliang = nowIndex;
            tv_time.setVisibility(View.VISIBLE);
            String h = hour + "";
            String m = minute + "";
            if (hour < 10) {
                h = "0" + hour;
            }
            if (minute < 10) {
                m = "0" + minute;
            }
            tv_time.setText(h + ":" + m);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        tv_time.setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // With no confirm set, ok only dismisses and the amount is not added to the history.
            if (confirm != null) {
                this.confirm.ok(hour, minute, hehsuiliang);
                // 历史记录以空格分隔，按完整数值判断是否已存在
                if (!(" " + lishi + " ").contains(" " + hehsuiliang + " ")) {
                    // New amounts go to the front: history "200 " with amount 300 becomes "300 200
                    // ". The padded check above keeps 20 from matching inside "200".
                    lishi = hehsuiliang + " " + lishi;
                    PreferencesUtils.putString(context, "lishi", lishi);
                }
            }
            dismiss();
        } else if (id == R.id.tv_time) {
            // The picker opens at the currently held hour and minute.
            mDatePicker.show(hour, minute);
        }
    }

    public interface Confirm {
        void ok(int hour, int minute, int heshui);
    }

    public void setConfirm(Confirm confirm) {
        this.confirm = confirm;
    }

    /**
     * One history entry for LishiAdapter; select always starts false when init builds the list.
     */
    public class LishiData {
        public String data;
        public boolean select;
    }
}
