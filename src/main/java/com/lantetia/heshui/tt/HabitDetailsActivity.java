/*
 * Shows one habit with a month calendar in which past days can be signed or unsigned. The type
 * extra picks either an active HabitMainModel or an ended EndHabitModel, and every action then
 * works on that model's sign field, a JSON array of SignModel, with edits saved through DBHelper.
 * initData lays out 42 day cells for the shown year and month and calls requestData. requestData
 * parses the signs on a worker thread and posts them to mHandler, which marks signed cells on the
 * main thread and fills the total and streak counters. The month arrows rebuild the grid, and the
 * buttons end, reactivate, delete or edit the habit.
 */
package com.lantetia.heshui.tt;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.heshui.adapter.CalendarAdapter;
import com.lantetia.heshui.entity.CalendarModel;
import com.lantetia.heshui.entity.EndHabitModel;
import com.lantetia.heshui.entity.HabitMainModel;
import com.lantetia.heshui.entity.SignModel;
import com.lantetia.heshui.util.CalendarUtils;
import com.lantetia.heshui.util.DBHelper;
import com.lantetia.heshui.util.GsonUtils;
import com.lantetia.heshui.util.ToastUtils;
import com.lantetia.heshui.widget.DateFormatUtils;
import com.lantetia.heshui.widget.DefaultDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Two pieces of state are shared by every path: the model pair, of which only one is filled as
 * chosen by type, and the shown year and month fields, which initData, requestData and the arrow
 * buttons all use.
 */
public class HabitDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the intent when type is not 1, and replaced by onActivityResult on result code
     * 102. The tv_js branch in onClick declares a local of the same name, which leaves this field
     * as it is.
     */
    private EndHabitModel endHabitModel;
    /**
     * Filled from the intent when type is 1. Its sign string is rewritten in place by the makeup
     * and cancel dialogs before the model is saved.
     */
    private HabitMainModel model;
    /**
     * Any value other than 1 takes the else branches, so those paths act on endHabitModel.
     */
    private int type = 1;  //1 未结束  2已结束

    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_day;
    private TextView tv_days;
    private TextView tv_bj;
    private TextView tv_del;
    private RecyclerView rlv_content;

    /**
     * Only read once in initView for the starting month; initData and mHandler each build their
     * own local Calendar.
     */
    private Calendar cal;
    /**
     * Held as 1 to 12, not Calendar's 0-based value; the arrow buttons wrap it together with year.
     */
    private int month;
    private int year;
    private CalendarAdapter calendarAdapter;
    private TextView tv_js;
    private TextView tv_jh;

    @Override
    protected void initView() {
        super.initView();

        // Read first because every later branch in this method depends on it.
        type = getIntent().getIntExtra("type", 1);

        tv_title = find(R.id.tv_title);
        tv_bj = find(R.id.tv_bj);
        tv_del = find(R.id.tv_del);
        tv_del.setOnClickListener(this);
        if (type == 1) {
            model = (HabitMainModel) getIntent().getSerializableExtra("model");
            // With no model passed, setup stops here, so the date label, the arrow buttons and the
            // calendar grid are never wired or filled.
            if (model == null) {
                return;
            }
            if (model.getText() != null) {
                tv_title.setText(model.getText());
            }
            tv_bj.setVisibility(View.VISIBLE);

        } else {
            endHabitModel = (EndHabitModel) getIntent().getSerializableExtra("model");
            if (endHabitModel.getText() != null) {
                tv_title.setText(endHabitModel.getText());
            }
            tv_bj.setVisibility(View.GONE);
            // The delete button is made visible only on the ended-habit path, and onClick deletes
            // endHabitModel with it.
            tv_del.setVisibility(View.VISIBLE);
        }


        tv_date = find(R.id.tv_date);
        tv_day = find(R.id.tv_day);
        tv_days = find(R.id.tv_days);
        tv_js = find(R.id.tv_js);
        tv_jh = find(R.id.tv_jh);


        find(R.id.rl_back).setOnClickListener(this);
        find(R.id.iv_left).setOnClickListener(this);
        find(R.id.iv_right).setOnClickListener(this);
        // End (tv_js) is shown for active habits and reactivate (tv_jh) for ended ones. Both
        // listeners are set either way, and onClick handles tv_jh only when type is 2.
        if (type == 1) {
            tv_js.setVisibility(View.VISIBLE);
            tv_jh.setVisibility(View.GONE);
        } else {
            tv_js.setVisibility(View.GONE);
            tv_jh.setVisibility(View.VISIBLE);
        }
        tv_js.setOnClickListener(this);
        tv_jh.setOnClickListener(this);
        tv_bj.setOnClickListener(this);


        rlv_content = find(R.id.rlv_content);

        // Seven columns, one per weekday, so the 42 cells from initData form six rows whose first
        // column is Sunday.
        GridLayoutManager gm = new GridLayoutManager(context, 7);
        rlv_content.setLayoutManager(gm);
        calendarAdapter = new CalendarAdapter(R.layout.item_calendar_layout);
        rlv_content.setAdapter(calendarAdapter);
        calendarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The highlight moves to the tapped cell before any date check, so today and
                // future cells get selected too, even though nothing else happens for them.
                for (int i = 0; i < calendarAdapter.getData().size(); i++) {
                    calendarAdapter.getData().get(i).setIsselect(0);
                }
                calendarAdapter.getData().get(position).setIsselect(1);
                calendarAdapter.notifyDataSetChanged();

                // Today's date is built into the same y-m-d string form as the cell's, so both
                // long values come from the same str2Long conversion.
                Calendar calendar = Calendar.getInstance();
                int cyear = calendar.get(Calendar.YEAR);
                int cmonth = calendar.get(Calendar.MONTH) + 1;
                int cday = calendar.get(Calendar.DATE);

                long mill = DateFormatUtils.str2Long(calendarAdapter.getData().get(position).getYear() + "-"
                                + calendarAdapter.getData().get(position).getMonth()
                                + "-"
                                + calendarAdapter.getData().get(position).getDay()
                        , false);
                long mill2 = DateFormatUtils.str2Long(cyear + "-"
                                + cmonth
                                + "-"
                                + cday
                        , false);

                // Only days before today go on. Example: in the same month, tapping the 5th when
                // today is the 7th leads to a dialog, while tapping the 7th or the 9th only moves
                // the highlight.
                if (mill < mill2) {

                    // For a habit whose type string is "2" or "3", past days can be neither added
                    // nor removed; the check reads whichever model type selects.
                    if (type == 1) {
                        if (model.getType().equals("2")) {
                            return;
                        }
                        if (model.getType().equals("3")) {
                            return;
                        }
                    } else {
                        if (endHabitModel.getType().equals("2")) {
                            return;
                        }
                        if (endHabitModel.getType().equals("3")) {
                            return;
                        }
                    }


                    // The cell's isSign was set by mHandler from the stored signs, so it chooses
                    // between the makeup dialog and the cancel dialog.
                    if (calendarAdapter.getData().get(position).getIsSign() != 1) {
                        DefaultDialog.getInstance(context, false,
                                "确定要补打卡吗？", "取消", "确定", new DefaultDialog.Click() {
                            @Override
                            public void ok() {
                                // Nothing is written when the chosen model or its sign string is
                                // null, so a habit with no sign string cannot get a makeup sign
                                // here.
                                if (type == 1 ? model != null && model.getSign() != null
                                        : endHabitModel != null && endHabitModel.getSign() != null) {
                                    if (type == 1) {
                                        //打卡
                                        List<SignModel> signModels = GsonUtils.fromJsonList(model.getSign(), new TypeToken<List<SignModel>>() {
                                        }.getType());
                                        // The new record takes the cell's year, month and day, and
                                        // its mill is the same str2Long value used above for the
                                        // past-day check.
                                        SignModel signModel = new SignModel();
                                        signModel.setYear(calendarAdapter.getData().get(position).getYear());

                                        signModel.setMonth(calendarAdapter.getData().get(position).getMonth());
                                        signModel.setDay(calendarAdapter.getData().get(position).getDay());
                                        long mill = DateFormatUtils.str2Long(calendarAdapter.getData().get(position).getYear() + "-"
                                                        + calendarAdapter.getData().get(position).getMonth()
                                                        + "-"
                                                        + calendarAdapter.getData().get(position).getDay()
                                                , false);
                                        signModel.setMill(mill);
                                        // Appended without looking for a record of the same day;
                                        // this dialog is only reached for cells that are not
                                        // marked signed.
                                        signModels.add(signModel);

                                        // The model's sign string is replaced before saving, and
                                        // requestData reparses that same string, so the new sign
                                        // shows without reading it back from the database.
                                        model.setSign(new Gson().toJson(signModels));
                                        DBHelper.getInstance().updateHabit(model);
                                    } else {
                                        // Same steps for an ended habit, saved through
                                        // updateEndHabit instead.
                                        List<SignModel> signModels = GsonUtils.fromJsonList(endHabitModel.getSign(), new TypeToken<List<SignModel>>() {
                                        }.getType());
                                        SignModel signModel = new SignModel();
                                        signModel.setYear(calendarAdapter.getData().get(position).getYear());

                                        signModel.setMonth(calendarAdapter.getData().get(position).getMonth());
                                        signModel.setDay(calendarAdapter.getData().get(position).getDay());
                                        long mill = DateFormatUtils.str2Long(calendarAdapter.getData().get(position).getYear() + "-"
                                                        + calendarAdapter.getData().get(position).getMonth()
                                                        + "-"
                                                        + calendarAdapter.getData().get(position).getDay()
                                                , false);
                                        signModel.setMill(mill);
                                        signModels.add(signModel);

                                        endHabitModel.setSign(new Gson().toJson(signModels));
                                        DBHelper.getInstance().updateEndHabit(endHabitModel);
                                    }
                                    // Enough after adding a sign: mHandler only ever sets isSign
                                    // to 1, and the grid already holds this month's cells.
                                    requestData();
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show();
                    } else {

                        DefaultDialog.getInstance(context, false,
                                "确定要取消打卡吗？", "取消", "确定", new DefaultDialog.Click() {
                            @Override
                            public void ok() {
                                //取消打卡
                                if (type == 1 ? model != null && model.getSign() != null
                                        : endHabitModel != null && endHabitModel.getSign() != null) {
                                    if (type == 1) {
                                        List<SignModel> signModels = GsonUtils.fromJsonList(model.getSign(), new TypeToken<List<SignModel>>() {
                                        }.getType());
                                        // Removes only the first record whose year, month and day
                                        // match the cell, and breaks right after remove so the
                                        // for-each loop does not go on over the changed list.
                                        for (SignModel signModel : signModels) {
                                            if (signModel.getYear() == calendarAdapter.getData().get(position).getYear() &&
                                                    signModel.getMonth() == calendarAdapter.getData().get(position).getMonth() &&
                                                    signModel.getDay() == calendarAdapter.getData().get(position).getDay()) {
                                                signModels.remove(signModel);
                                                break;
                                            }
                                        }
                                        model.setSign(new Gson().toJson(signModels));
                                        DBHelper.getInstance().updateHabit(model);
                                    } else {
                                        // Same removal for an ended habit, saved through
                                        // updateEndHabit.
                                        List<SignModel> signModels = GsonUtils.fromJsonList(endHabitModel.getSign(), new TypeToken<List<SignModel>>() {
                                        }.getType());
                                        for (SignModel signModel : signModels) {
                                            if (signModel.getYear() == calendarAdapter.getData().get(position).getYear() &&
                                                    signModel.getMonth() == calendarAdapter.getData().get(position).getMonth() &&
                                                    signModel.getDay() == calendarAdapter.getData().get(position).getDay()) {
                                                signModels.remove(signModel);
                                                break;
                                            }
                                        }
                                        endHabitModel.setSign(new Gson().toJson(signModels));
                                        DBHelper.getInstance().updateEndHabit(endHabitModel);
                                    }
                                    // The grid is rebuilt here instead of calling requestData
                                    // alone, because mHandler never clears isSign; a fresh grid
                                    // starts each cell at 0, so the removed day shows unsigned.
                                    // The rebuild also clears the highlight.
                                    initData(year, month);
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show();
                    }

                }
            }
        });

        // The screen opens on the current month; after this only the arrow buttons change the year
        // and month fields.
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);//年
        month = cal.get(Calendar.MONTH) + 1;
        tv_date.setText(year + "年" + month + "月");
        initData(year, month);
    }

    /**
     * Replaces the adapter's data with 42 cells, six weeks of seven days, for the given month,
     * then calls requestData to mark signs. The parameters shadow the fields, but callers pass
     * those same fields, and requestData reads the fields, so both agree.
     */
    private void initData(int year, int month) {

        // Cleared first because every cell is added again below with addData; without this, each
        // month switch would append another 42 cells.
        calendarAdapter.getData().clear();

        //具体的一月
        Calendar cal = Calendar.getInstance();
        //设置年份
        cal.set(Calendar.YEAR, year);
        //设置月份
        cal.set(Calendar.MONTH, month - 1);
        //设置日期
        cal.set(Calendar.DATE, 1);
        //日历2：模拟公共日历日期空格布局一个数组；
        int[][] dateArray = new int[6][7];
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so firstWeekDay - 1 is the number
        // of leading cells taken from the previous month.
        int firstWeekDay = cal.get(Calendar.DAY_OF_WEEK); // 获取周几
        int day = CalendarUtils.getDaysOfMonth(year, month); // 当前月有几天
        int lastdays = CalendarUtils.getLastDaysOfMonth(year, month); // 上一月有几天
        //循环日期
        int count = 1;
        int nextCount = 1;
        for (int i = 0; i < dateArray.length; i++) {
            for (int j = 0; j < dateArray[i].length; j++) {
                //填充上个月日期
                if (i == 0 && j < firstWeekDay - 1) {
                    // Counts back to the previous month's last days. Example: the month starts on
                    // a Wednesday (firstWeekDay 4) and lastdays is 30, so j 0, 1 and 2 give 30 - 4
                    // + 2 + j = 28, 29 and 30.
                    dateArray[i][j] = (lastdays - firstWeekDay + 2) + j;
                    CalendarModel calendarModel = new CalendarModel();
                    if (month == 1) {
                        // Ids join year, month and day as text with no separators, so December 28
                        // of the year before gives that year followed by "1228". Starting the
                        // chain with a string literal makes every + a concatenation, not an
                        // addition.
                        calendarModel.setId("" + (year - 1) + 12 + dateArray[i][j]);
                    } else {
                        calendarModel.setId("" + year + (month - 1) + dateArray[i][j]);
                    }
                    calendarModel.setIsCurMonth(0);
                    calendarModel.setIsToday(0);
                    calendarModel.setIsselect(0);
                    calendarModel.setIsSign(0);

                    // A January grid takes its leading cells from December of the year before.
                    calendarModel.setYear(month == 1 ? (year - 1) : year);
                    calendarModel.setMonth(month == 1 ? 12 : (month - 1));
                    calendarModel.setDay(dateArray[i][j]);
                    calendarAdapter.addData(calendarModel);

                } else if (count <= day) {
                    // count runs from 1 to day for the current month; once it passes day, the
                    // remaining cells go to the next-month branch.
                    dateArray[i][j] = count++;
                    CalendarModel calendarModel = new CalendarModel();
                    calendarModel.setId("" + year + month + dateArray[i][j]);
                    calendarModel.setIsCurMonth(1);
                    //判断是否是今天
                    if (Calendar.getInstance().get(Calendar.YEAR) == year
                            && Calendar.getInstance().get(Calendar.MONTH) + 1 == month
                            && Calendar.getInstance().get(Calendar.DATE) == dateArray[i][j]) {
                        calendarModel.setIsToday(1);
                    } else {
                        calendarModel.setIsToday(0);
                    }
                    calendarModel.setIsselect(0);
                    calendarModel.setIsSign(0);

                    calendarModel.setYear(year);
                    calendarModel.setMonth(month);
                    calendarModel.setDay(dateArray[i][j]);
                    calendarAdapter.addData(calendarModel);
                } else {
                    //填充下个月
                    dateArray[i][j] = nextCount++;
                    CalendarModel calendarModel = new CalendarModel();
                    if (month == 12) {
                        calendarModel.setId("" + (year + 1) + 1 + dateArray[i][j]);
                    } else {
                        calendarModel.setId("" + year + (month + 1) + dateArray[i][j]);
                    }
                    calendarModel.setIsCurMonth(0);
                    calendarModel.setIsToday(0);
                    calendarModel.setIsselect(0);
                    calendarModel.setIsSign(0);

                    // A December grid rolls its trailing cells into January of the next year.
                    calendarModel.setYear(month == 12 ? (year + 1) : year);
                    calendarModel.setMonth(month == 12 ? 1 : (month + 1));
                    calendarModel.setDay(dateArray[i][j]);
                    calendarAdapter.addData(calendarModel);

                }
            }
        }
        // Sign flags are filled in later by mHandler, not here.
        requestData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_habit_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Steps back one month, with January wrapping to December of the year before, and
            // rebuilds the grid before updating the label.
            case R.id.iv_left:
                if (month == 1) {
                    month = 12;
                    year = year - 1;
                } else {
                    month -= 1;
                }
                initData(year, month);
                tv_date.setText(year + "年" + month + "月");
                break;
            // Steps forward one month, with December wrapping to January of the next year.
            case R.id.iv_right:
                if (month == 12) {
                    month = 1;
                    year = year + 1;
                } else {
                    month += 1;
                }
                initData(year, month);
                tv_date.setText(year + "年" + month + "月");
                break;
            // Opens the edit screen with the current model; onActivityResult takes the edited
            // model back by result code.
            case R.id.tv_bj:
                if (type == 1) {
                    startActivityForResult(new Intent().putExtra("type", 2).putExtra("habitModel", model).putExtra("isCustom", true)
                            .setClass(context, HabitAddConfirmActivity.class), 101);
                } else {
                    startActivityForResult(new Intent().putExtra("type", 3).putExtra("isCustom", true).putExtra("habitModel", endHabitModel)
                            .setClass(context, HabitAddConfirmActivity.class), 102);
                }
                break;
            // This button is shown only on the ended-habit path, so endHabitModel is the object
            // deleted.
            case R.id.tv_del:
                DBHelper.getInstance().delEndHabit(endHabitModel);
                ToastUtils.show(context, "已删除");
                finish();
                break;
            case R.id.tv_jh:

                // Moves an ended habit back to the active list: its fields, but not its id, are
                // copied into a new HabitMainModel, which is added before the ended record is
                // deleted. An exception from the delete is swallowed, so the toast and finish
                // still run.
                if (type == 2) {
                    HabitMainModel habitMainModel = new HabitMainModel();

                    habitMainModel.setAddtime(endHabitModel.getAddtime());
                    habitMainModel.setColorTag(endHabitModel.getColorTag());
                    habitMainModel.setDance(endHabitModel.getDance());
                    habitMainModel.setDanceAll(endHabitModel.getDanceAll());
                    habitMainModel.setDay(endHabitModel.getDay());
                    habitMainModel.setImgTag(endHabitModel.getImgTag());
                    habitMainModel.setMonth(endHabitModel.getMonth());
                    habitMainModel.setSign(endHabitModel.getSign());
                    habitMainModel.setText(endHabitModel.getText());
                    habitMainModel.setType(endHabitModel.getType());
                    habitMainModel.setYear(endHabitModel.getYear());
                    DBHelper.getInstance().addHabit(habitMainModel);
                    try {
                        DBHelper.getInstance().delEndHabit(endHabitModel);
                    } catch (Exception e) {
                    }
                    ToastUtils.show(context, "已激活");
                    finish();
                    // Also closes the ended-habits list through its static instance, if one is
                    // set.
                    if (HabitEndActivity.instance != null) {
                        HabitEndActivity.instance.finish();
                    }
                }
                break;
            case R.id.tv_js:
                // Moves the active habit to the ended list the other way round: the fields are
                // copied, the copy is added and then the original is deleted. This local shadows
                // the endHabitModel field.
                EndHabitModel endHabitModel = new EndHabitModel();
                endHabitModel.setAddtime(model.getAddtime());
                endHabitModel.setColorTag(model.getColorTag());
                endHabitModel.setDance(model.getDance());
                endHabitModel.setDanceAll(model.getDanceAll());
                endHabitModel.setDay(model.getDay());
                endHabitModel.setImgTag(model.getImgTag());
                endHabitModel.setMonth(model.getMonth());
                endHabitModel.setSign(model.getSign());
                endHabitModel.setText(model.getText());
                endHabitModel.setType(model.getType());
                endHabitModel.setYear(model.getYear());
                DBHelper.getInstance().addEndHabit(endHabitModel);
                DBHelper.getInstance().delHabit(model);
                ToastUtils.show(context, "已结束");
                // After saving, this opens the ended-habits list, finishes this screen and closes
                // the add-habit screen if its static instance is set.
                startActivity(new Intent().setClass(context, HabitEndActivity.class));
                finish();
                if (HabitAddActivity.instance != null) {
                    HabitAddActivity.instance.finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so the edit screen must finish with 101 or
        // 102 and put the model under "habitMainModel". Only the field is replaced; later
        // requestData calls and sign dialogs read the new object.
        switch (resultCode) {
            case 101:
                if (data != null) {
                    model = (HabitMainModel) data.getSerializableExtra("habitMainModel");
                }
                break;
            case 102:
                if (data != null) {
                    endHabitModel = (EndHabitModel) data.getSerializableExtra("habitMainModel");
                }
                break;
        }
    }


    /**
     * Runs queryHabitMonth off the main thread; results come back through mHandler, which is the
     * only part that touches views. type and the year and month fields are read when the thread
     * runs.
     */
    private void requestData() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (type == 1) {
                    queryHabitMonth("" + year, "" + month, model.getId());
                } else {
                    queryHabitMonth("" + year, "" + month, endHabitModel.getId());
                }

            }
        }).start();
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it uses that
     * thread's Looper and handles messages on the main thread. what 1 carries a non-empty
     * List<SignModel>, and what 2 means there are no signs.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj is the list built by queryHabitMonth.
                    List<SignModel> list = (List<SignModel>) msg.obj;
                    if (list == null || list.size() == 0) {
                        tv_day.setText("0");
                        tv_days.setText("0");
                    } else {

                        // Marks each grid cell whose date equals any sign, leading and trailing
                        // cells included. Flags are only set to 1 here, never cleared, which is
                        // why removing a sign rebuilds the grid.
                        for (int i = 0; i < calendarAdapter.getData().size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getYear() == calendarAdapter.getData().get(i).getYear() &&
                                        list.get(j).getMonth() == calendarAdapter.getData().get(i).getMonth() &&
                                        list.get(j).getDay() == calendarAdapter.getData().get(i).getDay()) {
                                    calendarAdapter.getData().get(i).setIsSign(1);
                                }
                            }
                        }

                        // Total of all stored signs, not only this month's, since queryHabitMonth
                        // posts the whole parsed list.
                        tv_day.setText(list.size() + "");
                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH) + 1;
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        int count = 0;
                        // Count consecutive signed days ending today over every sign, not only the
                        // grid's cells: each match steps the day back by one and starts the search
                        // again. Example: today and yesterday signed, the day before not, gives 2.
                        // If today is unsigned, the streak shows 0.
                        for (int i = 0; i < list.size(); i++) {
                            if (year == list.get(i).getYear() && month == list.get(i).getMonth() && day == list.get(i).getDay()) {
                                count++;
                                cal.add(Calendar.DATE, -1);
                                year = cal.get(Calendar.YEAR);
                                month = cal.get(Calendar.MONTH) + 1;
                                day = cal.get(Calendar.DAY_OF_MONTH);
                                i = -1;
                            }
                        }
                        tv_days.setText(count + "");
                    }

                    // A single refresh after all flags are set.
                    calendarAdapter.notifyDataSetChanged();
                    break;
                // Reached when the model or its sign string is null or the parsed list is empty;
                // the cells keep the flags from initData, which start at 0.
                case 2:
                    calendarAdapter.notifyDataSetChanged();
                    tv_day.setText("0");
                    tv_days.setText("0");
                    break;
            }
        }
    };

    /**
     * Parses the chosen model's sign JSON and posts it to mHandler. The full parsed list is
     * posted; no filtering by year, month or id happens in this method.
     */
    public void queryHabitMonth(String year, String month, long id) {
        if (type == 1) {
            if (model != null && model.getSign() != null) {

                // The parsed records are copied into this new list, which becomes the message's
                // payload.
                List<SignModel> signModels = new ArrayList<>();

                List<SignModel> list = GsonUtils.fromJsonList(model.getSign(), new TypeToken<List<SignModel>>() {
                }.getType());
                // When the list is null, nothing is posted. tv_day and tv_days keep whatever they
                // last showed, and the adapter is not notified from here. An empty list posts
                // message 2, which resets both counters to 0.
                if (list == null) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    signModels.add(list.get(i));
                }

                // A parsed but empty list goes to message 2, so mHandler never receives an empty
                // list as what 1.
                if (signModels.isEmpty()) {
                    mHandler.sendEmptyMessage(2);
                    return;
                }

                Message message = new Message();
                message.what = 1;
                message.obj = signModels;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(2);
            }
        } else {

            // Same steps for an ended habit, reading endHabitModel instead.
            if (endHabitModel != null && endHabitModel.getSign() != null) {

                List<SignModel> signModels = new ArrayList<>();

                List<SignModel> list = GsonUtils.fromJsonList(endHabitModel.getSign(), new TypeToken<List<SignModel>>() {
                }.getType());
                if (list == null) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    signModels.add(list.get(i));
                }

                if (signModels.isEmpty()) {
                    mHandler.sendEmptyMessage(2);
                    return;
                }

                Message message = new Message();
                message.what = 1;
                message.obj = signModels;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(2);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one given to onPageStart in onResume, so the two calls stay
        // paired.
        MobclickAgent.onPageEnd("习惯详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page and session timing that onPause ends.
        MobclickAgent.onPageStart("习惯详情"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
}
