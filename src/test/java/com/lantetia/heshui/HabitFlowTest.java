/*
 * Robolectric tests of the habit screens: checking in from a card on the main page, and adding
 * preset and custom habits. They also cover late check-in, editing and ending on the details
 * screen, and reactivating or deleting ended habits. Each test seeds habits through DBHelper,
 * starts MainActivity with "2" so the habit list is page 0, and follows clicks from screen to
 * screen with TestSupport.next. stored reads check-ins back from the first habit's sign JSON, and
 * they are compared with ymd strings day by day.
 */
package com.lantetia.heshui;

import static com.lantetia.heshui.TestSupport.app;
import static com.lantetia.heshui.TestSupport.page;
import static com.lantetia.heshui.TestSupport.row;
import static com.lantetia.heshui.TestSupport.text;
import static com.lantetia.heshui.TestSupport.day;
import static com.lantetia.heshui.TestSupport.signs;
import static com.lantetia.heshui.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantetia.heshui.adapter.CalendarAdapter;
import com.lantetia.heshui.entity.CalendarModel;
import com.lantetia.heshui.entity.EndHabitModel;
import com.lantetia.heshui.entity.HabitMainModel;
import com.lantetia.heshui.entity.SignModel;
import com.lantetia.heshui.fragment.FragmentHabit;
import com.lantetia.heshui.tt.HabitAddConfirmActivity;
import com.lantetia.heshui.tt.HabitDetailsActivity;
import com.lantetia.heshui.tt.HabitEndActivity;
import com.lantetia.heshui.tt.MainActivity;
import com.lantetia.heshui.tt.R;
import com.lantetia.heshui.util.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HabitFlowTest {

    @Before
    public void freshPage() {
        // a static flag; a page an earlier test left resumed keeps it set
        FragmentHabit.isSign = false;
    }

    /**
     * Adds a habit dated day(0), with addtime 0, imgTag "3", colorTag "4", and the given text,
     * type, dance, danceAll and sign JSON.
     */
    private static void habit(String text, String type, int dance, int danceAll, String sign) {
        Calendar c = day(0);
        DBHelper.getInstance().addHabit(new HabitMainModel(null, sign, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE), 0, "3", "4", text, type, dance, danceAll));
    }

    /**
     * Searches the details calendar's cells one by one for a date, matching the 1-based month;
     * returns -1 when the grid shown has no cell for it.
     */
    private static int at(Activity details, Calendar c) {
        RecyclerView rv = details.findViewById(R.id.rlv_content);
        List<CalendarModel> cells = ((CalendarAdapter) rv.getAdapter()).getData();
        for (int i = 0; i < cells.size(); i++) {
            CalendarModel m = cells.get(i);
            if (m.getYear() == c.get(Calendar.YEAR) && m.getMonth() == c.get(Calendar.MONTH) + 1
                    && m.getDay() == c.get(Calendar.DATE)) {
                return i;
            }
        }
        return -1;
    }

    // a device hands the next screen a copy of the model; TestSupport.next hands the same object
    private static Activity parcelled(Activity from) throws ClassNotFoundException {
        // Writing the intent into a Parcel and reading it back from position 0 rebuilds its extras
        // as new objects; the named activity is then started with that copy.
        Parcel p = Parcel.obtain();
        shadowOf(from).getNextStartedActivity().writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        return TestSupport.start(Class.forName(copy.getComponent().getClassName()).asSubclass(Activity.class), copy);
    }

    private static String stored() {
        StringBuilder days = new StringBuilder();
        // Lists each stored check-in of the first habit as "y-m-d ", in stored order; an empty
        // array gives "".
        for (SignModel s : new Gson().fromJson(DBHelper.getInstance().queryHabitSign().get(0).getSign(), SignModel[].class)) {
            days.append(s.getYear()).append('-').append(s.getMonth()).append('-').append(s.getDay()).append(' ');
        }
        return days.toString();
    }

    /**
     * Uses the same "y-m-d " form with the trailing space, so ymd(a) + ymd(b) can be compared with
     * stored() directly.
     */
    private static String ymd(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + " ";
    }

    private static View cell(Activity details, int i) {
        return row(details.findViewById(R.id.rlv_content), i);
    }

    private static View card(MainActivity main, int pos) {
        return row(page(main, 0).getView().findViewById(R.id.rlv_content), pos);
    }

    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
    }

    /**
     * Returns the latest popup window Robolectric saw, or null when none has been shown.
     */
    private static PopupWindow pop() {
        return shadowOf((Application) app()).getLatestPopupWindow();
    }

    @Test
    public void checkingInFromTheCardAndCancellingIt() throws Exception {
        // The card shows dance over danceAll. The first tap raises 0/2 to 1/2 with no popup; only
        // the second, reaching 2 of 2, completes today.
        habit("读书", "1", 0, 2, "");
        MainActivity main = TestSupport.startMain("2");
        assertEquals("打卡：0/2", text(card(main, 0), R.id.tv_days));

        card(main, 0).performClick();
        settle();
        assertEquals("打卡：1/2", text(card(main, 0), R.id.tv_days));
        assertNull(pop());

        card(main, 0).performClick();
        settle();
        // Completing shows a popup with the day count. The card switches to its done texts, dance
        // is stored as 2, and today is added to the sign list.
        View content = pop().getContentView();
        assertTrue(pop().isShowing());
        assertEquals("1", text(content, R.id.tv_days));
        assertEquals("天", text(content, R.id.tv_unit));
        assertEquals("今日已完成", text(card(main, 0), R.id.tv_days));
        assertEquals("已完成1天", text(card(main, 0), R.id.desc));
        assertEquals(2, DBHelper.getInstance().queryHabitSign().get(0).getDance());
        assertEquals(ymd(day(0)), stored());

        // tv_details closes the popup and opens the habit's details screen.
        content.findViewById(R.id.tv_details).performClick();
        assertFalse(pop().isShowing());
        Activity details = TestSupport.next(main);
        assertTrue(details instanceof HabitDetailsActivity);
        assertEquals("读书", text(details.getWindow().getDecorView(), R.id.tv_title));

        // Tapping a completed card asks to cancel. Confirming clears today's sign, resets dance to
        // 0 rather than 1, and hides fl_press.
        card(main, 0).performClick();
        assertEquals("确定要取消打卡吗？", ((TextView) dialog(R.id.tv_content)).getText().toString());
        dialog(R.id.tv_ok).performClick();
        settle();
        assertEquals("", stored());
        assertEquals(0, DBHelper.getInstance().queryHabitSign().get(0).getDance());
        assertEquals("打卡：0/2", text(card(main, 0), R.id.tv_days));
        assertEquals(View.GONE, card(main, 0).findViewById(R.id.fl_press).getVisibility());
    }

    @Test
    public void addingAPresetAndACustomHabit() throws Exception {
        // There are ten tiles. Index 2 is a preset, and index 9, the last, opens a custom habit
        // with a default name.
        MainActivity main = TestSupport.startMain("2");
        main.findViewById(R.id.iv_add).performClick();
        Activity add = TestSupport.next(main);
        RecyclerView tiles = add.findViewById(R.id.rlv_content);
        assertEquals(10, tiles.getAdapter().getItemCount());
        assertEquals("吃早饭", text(row(tiles, 2), R.id.tv_title));

        row(tiles, 2).performClick();
        Activity confirm = TestSupport.next(add);
        // A preset hides ll_center and saves at once, finishing both the confirm screen and the
        // tile screen.
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_center).getVisibility());
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        assertTrue(add.isFinishing());

        main.findViewById(R.id.iv_add).performClick();
        add = TestSupport.next(main);
        tiles = add.findViewById(R.id.rlv_content);
        row(tiles, 9).performClick();
        confirm = TestSupport.next(add);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_center).getVisibility());
        EditText name = confirm.findViewById(R.id.et_text);
        EditText count = confirm.findViewById(R.id.et_day);
        assertEquals("自定义", name.getText().toString());
        confirm.findViewById(R.id.iv_icon3).performClick();
        confirm.findViewById(R.id.fl_color5).performClick();
        confirm.findViewById(R.id.tv_tab2).performClick();
        // A blank name of one space and a count of 0 are each rejected with a toast. Neither
        // saves, so only the preset is still stored.
        name.setText(" ");
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("给习惯添加一个名称吧", ShadowToast.getTextOfLatestToast());
        name.setText("冥想");
        count.setText("0");
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("添加一个打卡次数吧", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertEquals(1, DBHelper.getInstance().queryHabitSign().size());
        count.setText("3");
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertTrue(confirm.isFinishing());

        List<HabitMainModel> saved = DBHelper.getInstance().queryHabitSign();
        assertEquals(2, saved.size());
        HabitMainModel preset = saved.get(0), custom = saved.get(1);
        // Stored fields in order: text, imgTag, colorTag, type, danceAll, dance. The preset gets
        // imgTag 3, colorTag 3, type 1 and a count of 1. The custom picks map iv_icon3 to imgTag
        // 12, fl_color5 to colorTag 5 and tv_tab2 to type 2, with a count of 3.
        assertEquals("吃早饭 3 3 1 1 0", preset.getText() + " " + preset.getImgTag() + " " + preset.getColorTag()
                + " " + preset.getType() + " " + preset.getDanceAll() + " " + preset.getDance());
        assertEquals("冥想 12 5 2 3 0", custom.getText() + " " + custom.getImgTag() + " " + custom.getColorTag()
                + " " + custom.getType() + " " + custom.getDanceAll() + " " + custom.getDance());
        // A new main screen lists the custom habit second, with 0 of 3 done.
        main = TestSupport.startMain("2");
        assertEquals("冥想", text(card(main, 1), R.id.tv_title));
        assertEquals("打卡：0/3", text(card(main, 1), R.id.tv_days));
    }

    @Test
    public void detailsLateCheckInEditAndEnd() throws Exception {
        // The habit is already complete for today at 1 of 1, so a card tap shows a dialog whose
        // cancel button opens the details screen.
        habit("跑步", "1", 1, 1, signs(day(0)));
        MainActivity main = TestSupport.startMain("2");
        card(main, 0).performClick();
        assertEquals("查看详情", ((TextView) dialog(R.id.tv_cancel)).getText().toString());
        dialog(R.id.tv_cancel).performClick();
        Activity details = TestSupport.next(main);
        View screen = details.getWindow().getDecorView();
        // The title and both day counts start from the one stored check-in.
        assertEquals("跑步 1 1", text(screen, R.id.tv_title) + " " + text(screen, R.id.tv_day) + " " + text(screen, R.id.tv_days));

        // at returns -1 when day(1)'s cell is missing from the month shown, so the test moves one
        // month back and searches again.
        int y = at(details, day(1));
        if (y < 0) {
            // a month starting on a Sunday shows no day before its 1st
            details.findViewById(R.id.iv_left).performClick();
            settle();
            y = at(details, day(1));
        }
        // Tapping an unsigned past cell asks for a late check-in. After confirming, both counts
        // become 2, the cell shows iv_sign, and the day is appended after today's in the stored
        // list.
        cell(details, y).performClick();
        assertEquals("确定要补打卡吗？", ((TextView) dialog(R.id.tv_content)).getText().toString());
        dialog(R.id.tv_ok).performClick();
        settle();
        assertEquals("2 2", text(screen, R.id.tv_day) + " " + text(screen, R.id.tv_days));
        assertEquals(View.VISIBLE, cell(details, y).findViewById(R.id.iv_sign).getVisibility());
        assertEquals(ymd(day(0)) + ymd(day(1)), stored());

        // Tapping the same cell again cancels it: the counts go back to 1 and only today stays
        // stored. That sign JSON is kept to compare after ending.
        cell(details, y).performClick();
        assertEquals("确定要取消打卡吗？", ((TextView) dialog(R.id.tv_content)).getText().toString());
        dialog(R.id.tv_ok).performClick();
        settle();
        assertEquals("1 1", text(screen, R.id.tv_day) + " " + text(screen, R.id.tv_days));
        assertEquals(View.GONE, cell(details, y).findViewById(R.id.iv_sign).getVisibility());
        assertEquals(ymd(day(0)), stored());
        String kept = DBHelper.getInstance().queryHabitSign().get(0).getSign();

        details.findViewById(R.id.tv_bj).performClick();
        // The request intent is kept so the edit screen's result can be handed back below.
        Intent asked = shadowOf(details).peekNextStartedActivityForResult().intent;
        // The edit screen is started from a parcelled copy, as on a device, rather than sharing
        // the model object with details.
        Activity edit = parcelled(details);
        EditText name = edit.findViewById(R.id.et_text);
        assertEquals("跑步", name.getText().toString());
        name.setText("晨跑");
        ((EditText) edit.findViewById(R.id.et_day)).setText("2");
        edit.findViewById(R.id.tv_confirm).performClick();
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(101, shadowOf(edit).getResultCode());
        // receiveResult hands code 101 and the result intent to details, as the framework would.
        shadowOf(details).receiveResult(asked, 101, shadowOf(edit).getResultIntent());

        // Ending moves the habit from the active table to the ended table, with the edited name
        // and count and the check-ins kept above. It then opens the ended list, which shows the
        // habit.
        details.findViewById(R.id.tv_js).performClick();
        assertEquals("已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        assertTrue(DBHelper.getInstance().queryHabitSign().isEmpty());
        EndHabitModel ended = DBHelper.getInstance().queryHabitEnd().get(0);
        assertEquals("晨跑 2 " + kept, ended.getText() + " " + ended.getDanceAll() + " " + ended.getSign());
        Activity end = TestSupport.next(details);
        assertTrue(end instanceof HabitEndActivity);
        assertEquals("晨跑", text(row(end.findViewById(R.id.rlv_content), 0), R.id.tv_title));
    }

    @Test
    public void editingAnEndedHabitSavesItsIconAndColor() {
        // The edit screen is opened directly on an ended habit with type 3, isCustom and the
        // model. The icon and colour picks are saved to the ended table with the same 12 and 5
        // mapping as a custom add.
        DBHelper.getInstance().addEndHabit(new EndHabitModel(null, "", 2026, 1, 1, 0, "6", "2", "早睡", "1", 0, 1));
        Activity edit = TestSupport.start(HabitAddConfirmActivity.class, new Intent(app(), HabitAddConfirmActivity.class)
                .putExtra("type", 3).putExtra("isCustom", true).putExtra("habitModel", DBHelper.getInstance().queryHabitEnd().get(0)));
        edit.findViewById(R.id.iv_icon3).performClick();
        edit.findViewById(R.id.fl_color5).performClick();
        edit.findViewById(R.id.tv_confirm).performClick();
        EndHabitModel ended = DBHelper.getInstance().queryHabitEnd().get(0);
        assertEquals("12 5", ended.getImgTag() + " " + ended.getColorTag());
    }

    @Test
    public void endedHabitsAreReactivatedOrDeleted() throws Exception {
        for (String text : new String[] {"早睡", "看书"}) {
            // Adds two ended habits, each with the check-in day(2).
            DBHelper.getInstance().addEndHabit(new EndHabitModel(null, signs(day(2)), 2026, 1, 1, 0, "6", "2", text, "1", 0, 1));
        }
        MainActivity main = TestSupport.startMain("2");
        main.findViewById(R.id.finish).performClick();
        Activity end = TestSupport.next(main);
        RecyclerView ended = end.findViewById(R.id.rlv_content);
        assertEquals(2, ended.getAdapter().getItemCount());
        row(ended, 0).performClick();
        Activity details = TestSupport.next(end);
        // Details of an ended habit show tv_jh and hide tv_js and tv_bj; tv_day counts its one
        // check-in.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_jh).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_js).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_bj).getVisibility());
        assertEquals("1", text(details.getWindow().getDecorView(), R.id.tv_day));
        // Reactivating finishes both screens, leaves one ended habit, and puts this one back on
        // the main page with its check-in count.
        details.findViewById(R.id.tv_jh).performClick();
        assertEquals("已激活", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing() && end.isFinishing());
        assertEquals(1, DBHelper.getInstance().queryHabitEnd().size());
        main = TestSupport.startMain("2");
        assertEquals("早睡", text(card(main, 0), R.id.tv_title));
        assertEquals("已打卡1天", text(card(main, 0), R.id.desc));

        main.findViewById(R.id.finish).performClick();
        end = TestSupport.next(main);
        ended = end.findViewById(R.id.rlv_content);
        assertEquals("看书", text(row(ended, 0), R.id.tv_title));
        row(ended, 0).performClick();
        details = TestSupport.next(end);
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_del).getVisibility());
        // Deleting the other ended habit empties the ended table and leaves the reactivated active
        // habit alone.
        details.findViewById(R.id.tv_del).performClick();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        assertTrue(DBHelper.getInstance().queryHabitEnd().isEmpty());
        assertEquals(1, DBHelper.getInstance().queryHabitSign().size());
    }
}
