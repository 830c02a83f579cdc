/*
 * Confirms a habit's name, icon, color, period and check-in count, then saves it in one of three
 * modes set by the int extra "type". In mode 1 a new HabitMainModel is built from a preset
 * UnDefaultHabitModel and added; in mode 2 a HabitMainModel is edited; in mode 3 an EndHabitModel
 * is edited. Each model is read from the Serializable extra "habitModel". initView reads the
 * extras, seeds the tag, period and count fields, then calls initData, which fills the name box
 * and preview images from that mode's model. onClick keeps imgTag, colorTag and type in step with
 * the user's taps and redraws the previews. Confirm validates the two text boxes, copies these
 * fields and today's date into the model, writes it through DBHelper and closes; edits also return
 * the model with result code 101 or 102.
 */
package com.lantetia.heshui.tt;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lantetia.heshui.entity.EndHabitModel;
import com.lantetia.heshui.entity.HabitMainModel;
import com.lantetia.heshui.entity.UnDefaultHabitModel;
import com.lantetia.heshui.util.DBHelper;
import com.lantetia.heshui.util.HabitImgRes;
import com.lantetia.heshui.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * The pickers change only the three tag strings held in fields, and confirm reads those fields
 * rather than the views. The name and count are the exceptions, read straight from the two
 * EditTexts at save time.
 */
public class HabitAddConfirmActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_img, iv_bg;
    private LinearLayout ll_center, ll_dance;
    /**
     * Nine color swatches; tapping one sets colorTag to its own digit, "1" through "9", and
     * redraws only the background preview.
     */
    private FrameLayout fl_color1, fl_color2, fl_color3, fl_color4, fl_color5, fl_color6, fl_color7, fl_color8, fl_color9;
    /**
     * Twelve icon choices; iv_iconN sets imgTag to N + 9, so iv_icon1 gives "10" and iv_icon12
     * gives "21".
     */
    private FrameLayout iv_icon1, iv_icon2, iv_icon3, iv_icon4, iv_icon5, iv_icon6, iv_icon7, iv_icon8, iv_icon9, iv_icon10, iv_icon11, iv_icon12;
    /**
     * Period tabs for daily, weekly and monthly; each tab tap selects that tab, clears the other
     * two and rewrites the label in tv_type to match type.
     */
    private TextView tv_tab1, tv_tab2, tv_tab3;
    /**
     * et_day holds the check-in count and et_text the habit name; initData fills only et_text, and
     * both are read back only when confirm is tapped.
     */
    private EditText et_day, et_text;
    private TextView tv_type;

    /**
     * One model is in play per mode: habitModel plus the built habitMainModel in mode 1,
     * habitMainModel in mode 2, and endHabitModel in mode 3.
     */
    private UnDefaultHabitModel habitModel;
    private HabitMainModel habitMainModel;
    private EndHabitModel endHabitModel;
    private String type = "1";    //1-每日   2-每周 3-每月
    /**
     * Target count taken from the incoming model, or fixed at 1 for a preset; the count saved on
     * confirm comes from et_day instead.
     */
    private int danceAll = 1;
    private TextView tv_confirm;
    /**
     * The default "1" is replaced in initView by the incoming model's tag, and icon taps later set
     * values "10" to "21".
     */
    private String imgTag = "1"; //图片标签
    private String colorTag = "1"; // 颜色标签
    /**
     * Read from the "type" extra with 1 as default; it picks which class the "habitModel" extra is
     * cast to and which DBHelper call saves it.
     */
    private int typeMode;
    /**
     * Only switches ll_center between visible and gone, and in mode 1 it also triggers an extra
     * model build in initData.
     */
    private boolean isCustom = false;

    @Override
    protected void initView() {
        super.initView();
        // The mode must be known before the branch below, because that branch casts the same
        // "habitModel" extra to a different class per mode; an extra of the wrong class throws
        // ClassCastException at the cast.
        typeMode = getIntent().getIntExtra("type", 1);
        isCustom = getIntent().getBooleanExtra("isCustom", false);

        // Back closes the screen through onClick without saving, so any picks made so far are
        // dropped.
        find(R.id.iv_back).setOnClickListener(this);

        ll_center = find(R.id.ll_center);
        iv_bg = find(R.id.iv_bg);
        iv_img = find(R.id.iv_img);

        iv_icon1 = find(R.id.iv_icon1);
        iv_icon2 = find(R.id.iv_icon2);
        iv_icon3 = find(R.id.iv_icon3);
        iv_icon4 = find(R.id.iv_icon4);
        iv_icon5 = find(R.id.iv_icon5);
        iv_icon6 = find(R.id.iv_icon6);
        iv_icon7 = find(R.id.iv_icon7);
        iv_icon8 = find(R.id.iv_icon8);
        iv_icon9 = find(R.id.iv_icon9);
        iv_icon10 = find(R.id.iv_icon10);
        iv_icon11 = find(R.id.iv_icon11);
        iv_icon12 = find(R.id.iv_icon12);
        ll_dance = find(R.id.ll_dance);
        tv_tab1 = find(R.id.tv_tab1);
        tv_tab2 = find(R.id.tv_tab2);
        tv_tab3 = find(R.id.tv_tab3);

        et_day = find(R.id.et_day);
        et_text = find(R.id.et_text);
        tv_type = find(R.id.tv_type);

        fl_color1 = find(R.id.fl_color1);
        fl_color2 = find(R.id.fl_color2);
        fl_color3 = find(R.id.fl_color3);
        fl_color4 = find(R.id.fl_color4);
        fl_color5 = find(R.id.fl_color5);
        fl_color6 = find(R.id.fl_color6);
        fl_color7 = find(R.id.fl_color7);
        fl_color8 = find(R.id.fl_color8);
        fl_color9 = find(R.id.fl_color9);

        fl_color1.setOnClickListener(this);
        fl_color2.setOnClickListener(this);
        fl_color3.setOnClickListener(this);
        fl_color4.setOnClickListener(this);
        fl_color5.setOnClickListener(this);
        fl_color6.setOnClickListener(this);
        fl_color7.setOnClickListener(this);
        fl_color8.setOnClickListener(this);
        fl_color9.setOnClickListener(this);

        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        tv_tab3.setOnClickListener(this);

        iv_icon1.setOnClickListener(this);
        iv_icon2.setOnClickListener(this);
        iv_icon3.setOnClickListener(this);
        iv_icon4.setOnClickListener(this);
        iv_icon5.setOnClickListener(this);
        iv_icon6.setOnClickListener(this);
        iv_icon7.setOnClickListener(this);
        iv_icon8.setOnClickListener(this);
        iv_icon9.setOnClickListener(this);
        iv_icon10.setOnClickListener(this);
        iv_icon11.setOnClickListener(this);
        iv_icon12.setOnClickListener(this);

        if (typeMode == 3) {
            // Edit mode for an EndHabitModel: its tags, period and count seed the fields that the
            // pickers and confirm work from.
            endHabitModel=(EndHabitModel)getIntent().getSerializableExtra("habitModel");
            imgTag=endHabitModel.getImgTag();
            colorTag=endHabitModel.getColorTag();
            type=endHabitModel.getType();
            danceAll=endHabitModel.getDanceAll();
            // A type outside "1" to "3" matches no case, leaving every tab unselected and tv_type
            // unchanged while type keeps that value until a tab is tapped.
            switch (type) {
                case "1":
                    tv_tab1.setSelected(true);
                    tv_tab2.setSelected(false);
                    tv_tab3.setSelected(false);
                    tv_type.setText("每日");
                    break;
                case "2":
                    tv_tab1.setSelected(false);
                    tv_tab2.setSelected(true);
                    tv_tab3.setSelected(false);
                    tv_type.setText("每周");
                    break;
                case "3":
                    tv_tab1.setSelected(false);
                    tv_tab2.setSelected(false);
                    tv_tab3.setSelected(true);
                    tv_type.setText("每月");
                    break;
            }
        } else if (typeMode == 2) {
            // Same seeding as mode 3, but from a HabitMainModel, which confirm later passes to
            // updateHabit.
            habitMainModel = (HabitMainModel) getIntent().getSerializableExtra("habitModel");
            colorTag=habitMainModel.getColorTag();
            imgTag=habitMainModel.getImgTag();
            type=habitMainModel.getType();
            danceAll=habitMainModel.getDanceAll();

            switch (type) {
                case "1":
                    tv_tab1.setSelected(true);
                    tv_tab2.setSelected(false);
                    tv_tab3.setSelected(false);
                    tv_type.setText("每日");
                    break;
                case "2":
                    tv_tab1.setSelected(false);
                    tv_tab2.setSelected(true);
                    tv_tab3.setSelected(false);
                    tv_type.setText("每周");
                    break;
                case "3":
                    tv_tab1.setSelected(false);
                    tv_tab2.setSelected(false);
                    tv_tab3.setSelected(true);
                    tv_type.setText("每月");
                    break;
            }
        } else {
            // Every mode other than 2 or 3 lands here, so the default mode 1 expects an
            // UnDefaultHabitModel. The period is forced to daily and the count to 1 rather than
            // read from the preset.
            habitModel = (UnDefaultHabitModel) getIntent().getSerializableExtra("habitModel");
            type = "1";//每日
            imgTag = habitModel.getImgTag();
            colorTag=habitModel.getColorTag();
            tv_tab1.setSelected(true);
            tv_tab2.setSelected(false);
            tv_tab3.setSelected(false);
            tv_type.setText("每日");
            danceAll = 1;
        }

        tv_confirm = find(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        // initData has to run after the branch above, since it reads the model that branch
        // assigned for the same mode.
        initData();
    }

    /**
     * Fills et_text and both preview images from the current mode's model, mapping its tags to
     * drawables through HabitImgRes.getRes1 and getmDrawColor. It also shows ll_center only when
     * isCustom is set.
     */
    private void initData() {
        if (typeMode == 1) {
            if (isCustom) {
                ll_center.setVisibility(View.VISIBLE);

                // habitMainModel is assigned again just after this if/else, so in mode 1 the model
                // confirm saves is the one built there, whatever happens in this branch.
                habitMainModel = new HabitMainModel();
                habitMainModel.setImgTag("1");
                habitMainModel.setColorTag(colorTag);
                habitMainModel.setType(type);
                habitMainModel.setDanceAll(danceAll);
                habitMainModel.setText(habitModel.getText());

                et_text.setText(habitModel.getText());
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(habitModel.getImgTag())));
                iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(habitModel.getColorTag())));
            } else {
                ll_center.setVisibility(View.GONE);
            }

            // Built in every mode 1 case with dance 0, the preset's tags and text, and the daily
            // type. Confirm later overwrites the tags, text, count, type and date before the
            // insert.
            habitMainModel = new HabitMainModel();
            habitMainModel.setImgTag(habitModel.getImgTag());
            habitMainModel.setColorTag(habitModel.getColorTag());
            habitMainModel.setType(type);
            habitMainModel.setDance(0);
            habitMainModel.setDanceAll(danceAll);
            habitMainModel.setText(habitModel.getText());

            et_text.setText(habitModel.getText());
            iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(habitModel.getImgTag())));
            iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(habitModel.getColorTag())));
        } else if (typeMode == 2) {
            if (isCustom) {
                ll_center.setVisibility(View.VISIBLE);
            } else {
                ll_center.setVisibility(View.GONE);
            }
            // In mode 2 the model came straight from the extra, so only the views need filling
            // here.
            et_text.setText(habitMainModel.getText());
            iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(habitMainModel.getImgTag())));
            iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(habitMainModel.getColorTag())));
        } else {
            if (isCustom) {
                ll_center.setVisibility(View.VISIBLE);
            } else {
                ll_center.setVisibility(View.GONE);
            }
            // This branch uses endHabitModel, which initView assigns only in mode 3.
            et_text.setText(endHabitModel.getText());
            iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(endHabitModel.getImgTag())));
            iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(endHabitModel.getColorTag())));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; every picker case only updates a field and a
        // preview, so nothing is stored until tv_confirm.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_color1:
                colorTag = "1";
                // Only the background preview changes; the model keeps its old color until confirm
                // copies colorTag into it.
                iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(colorTag)));
                break;
            case R.id.fl_color2:
                colorTag = "2";
                iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(colorTag)));
                break;
            case R.id.fl_color3:
                colorTag = "3";
                iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(colorTag)));
                break;
            case R.id.fl_color4:
                colorTag = "4";
                iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(colorTag)));
                break;
            case R.id.fl_color5:
                colorTag = "5";
                iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(colorTag)));
                break;
            case R.id.fl_color6:
                colorTag = "6";
                iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(colorTag)));
                break;
            case R.id.fl_color7:
                colorTag = "7";
                iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(colorTag)));
                break;
            case R.id.fl_color8:
                colorTag = "8";
                iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(colorTag)));
                break;
            case R.id.fl_color9:
                colorTag = "9";
                iv_bg.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getmDrawColor(colorTag)));
                break;
            case R.id.tv_tab1:
                // Period picks update type and the visible label together so the two cannot drift
                // apart.
                type = "1";//每日
                tv_tab1.setSelected(true);
                tv_tab2.setSelected(false);
                tv_tab3.setSelected(false);
                tv_type.setText("每日");
                break;
            case R.id.tv_tab2:
                type = "2";//每周
                tv_tab1.setSelected(false);
                tv_tab2.setSelected(true);
                tv_tab3.setSelected(false);
                tv_type.setText("每周");
                break;
            case R.id.tv_tab3:
                type = "3";//每月
                tv_tab1.setSelected(false);
                tv_tab2.setSelected(false);
                tv_tab3.setSelected(true);
                tv_type.setText("每月");
                break;
            case R.id.iv_icon1:
                imgTag = "10";
                // The icon preview is redrawn from the new tag right away, through the same
                // HabitImgRes mapping that initData uses.
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.iv_icon2:
                imgTag = "11";
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.iv_icon3:
                imgTag = "12";
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.iv_icon4:
                imgTag = "13";
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.iv_icon5:
                imgTag = "14";
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.iv_icon6:
                imgTag = "15";
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.iv_icon7:
                imgTag = "16";
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.iv_icon8:
                imgTag = "17";
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.iv_icon9:
                imgTag = "18";
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.iv_icon10:
                imgTag = "19";
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.iv_icon11:
                imgTag = "20";
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.iv_icon12:
                imgTag = "21";
                iv_img.setImageDrawable(ContextCompat.getDrawable(context, HabitImgRes.getRes1(imgTag)));
                break;
            case R.id.tv_confirm:
                // An empty count returns silently, with no toast, before the button is disabled.
                if (et_day.getText().toString().isEmpty()) {
                    return;
                }
                // Disabling the button blocks a second tap from saving twice; each early return
                // below re-enables it so the user can retry.
                tv_confirm.setEnabled(false);
                // The name is checked trimmed, so spaces alone count as empty, but the untrimmed
                // text is what gets saved.
                if (et_text.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(context, "给习惯添加一个名称吧");
                    tv_confirm.setEnabled(true);
                    return;
                }

                // Any text that reads as 0, such as "0" or "00", is rejected here.
                if (et_day.getText().toString().isEmpty() || Integer.parseInt(et_day.getText().toString().trim()) == 0) {
                    // The count is parsed from trimmed text, so " 5 " passes as 5.
                    ToastUtils.show(context, "添加一个打卡次数吧");
                    tv_confirm.setEnabled(true);
                    return;
                }

                // Mode 1 inserts a new row rather than updating, so it also sets fields an edit
                // leaves alone: sign and addtime.
                if (typeMode == 1) {
                    habitMainModel.setSign("");
                    habitMainModel.setText(et_text.getText().toString());
                    // addtime is stamped only for a new habit; modes 2 and 3 keep whatever value
                    // the incoming model already had.
                    habitMainModel.setAddtime(System.currentTimeMillis());

                    habitMainModel.setImgTag(imgTag);
                    habitMainModel.setColorTag(colorTag);

                    // All three modes store dance as 0 on confirm, so an edit also resets that
                    // value.
                    habitMainModel.setDance(0);
                    String day = et_day.getText().toString().trim();
                    day = TextUtils.isEmpty(day) ? "0" : day;
                    habitMainModel.setDanceAll(Integer.parseInt(day));
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so adding 1 stores months 1 to 12; confirming
                    // in March gives 2 + 1 = 3.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int dayOfMonth = calendar.get(Calendar.DATE);
                    habitMainModel.setYear(year);
                    habitMainModel.setMonth(month);
                    habitMainModel.setDay(dayOfMonth);
                    habitMainModel.setType(type);

                    // The toast and finish follow the insert directly; nothing here checks the
                    // result of addHabit.
                    DBHelper.getInstance().addHabit(habitMainModel);
                    ToastUtils.show(context, "添加成功");
                    finish();
                } else if (typeMode == 2) {
                    habitMainModel.setText(et_text.getText().toString());
                    habitMainModel.setImgTag(imgTag);
                    habitMainModel.setColorTag(colorTag);
                    habitMainModel.setDance(0);

                    // The count was already checked as non-empty and non-zero above, so this parse
                    // sees the same text that passed that check.
                    habitMainModel.setDanceAll(Integer.parseInt(et_day.getText().toString().trim()));

                    habitMainModel.setType(type);
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int dayOfMonth = calendar.get(Calendar.DATE);
                    habitMainModel.setYear(year);
                    habitMainModel.setMonth(month);
                    habitMainModel.setDay(dayOfMonth);

                    // Unlike mode 1 this updates the existing record, and the year, month and day
                    // fields are replaced with today's date.
                    DBHelper.getInstance().updateHabit(habitMainModel);
                    ToastUtils.show(context, "编辑成功");
                    Intent intent = new Intent();
                    intent.putExtra("habitMainModel", habitMainModel);
                    // Result code 101 marks a HabitMainModel edit, while mode 3 returns 102, so
                    // the caller can tell the two apart.
                    setResult(101, intent);
                    finish();
                } else {
                    // Mode 3 writes back the name, icon, color, period and count.
                    endHabitModel.setText(et_text.getText().toString());
                    endHabitModel.setImgTag(imgTag);
                    endHabitModel.setColorTag(colorTag);
                    endHabitModel.setType(type);
                    endHabitModel.setDance(0);
                    endHabitModel.setDanceAll(Integer.parseInt(et_day.getText().toString().trim()));
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int dayOfMonth = calendar.get(Calendar.DATE);
                    endHabitModel.setYear(year);
                    endHabitModel.setMonth(month);
                    endHabitModel.setDay(dayOfMonth);

                    DBHelper.getInstance().updateEndHabit(endHabitModel);
                    ToastUtils.show(context, "编辑成功");
                    Intent intent = new Intent();
                    // The extra key is "habitMainModel" even though it carries an EndHabitModel; a
                    // caller receiving 102 must read that key and cast to EndHabitModel.
                    intent.putExtra("habitMainModel", endHabitModel);
                    setResult(102, intent);
                    finish();
                }

                // finish() only schedules the close, so this still runs after each save branch.
                // When HabitAddActivity.instance is set it is closed too; otherwise the button is
                // re-enabled.
                if (HabitAddActivity.instance != null) {
                    HabitAddActivity.instance.finish();
                } else {
                    tv_confirm.setEnabled(true);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that BaseActivity inflates; every find call in initView looks up ids
        // from this layout.
        return R.layout.activity_habit_add_confirm;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng page named "edit habit" is ended here and started in onResume, so each visible
        // stretch of this screen, in any mode, is timed as one page view.
        MobclickAgent.onPageEnd("编辑习惯");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start comes after super.onResume(), matching the order in onPause where the page is
        // ended after super.onPause().
        MobclickAgent.onPageStart("编辑习惯");
        MobclickAgent.onResume(this);
    }
}
