/*
 * Robolectric tests of the drink screens, driven the way a user drives them: tapping sign or edit
 * on the drink page, moving the ruler in the popup, confirming, then reading both the page and
 * today's stored record. Days are seeded straight through DBHelper with a Gson-built drink list,
 * so each test knows the exact times and amounts it will see. Rows are compared as "time amount"
 * strings. The drink page lists newest first, while stored() and the record screen keep stored
 * order.
 */
package com.lantetia.heshui;

import static com.lantetia.heshui.TestSupport.NO_CALLBACK;
import static com.lantetia.heshui.TestSupport.app;
import static com.lantetia.heshui.TestSupport.dragRuler;
import static com.lantetia.heshui.TestSupport.drinkPage;
import static com.lantetia.heshui.TestSupport.pop;
import static com.lantetia.heshui.TestSupport.tap;
import static com.lantetia.heshui.TestSupport.text;
import static com.lantetia.heshui.TestSupport.texts;
import static com.lantetia.heshui.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.heshui.entity.DrinkModel;
import com.lantetia.heshui.entity.DrinkTongjiModel;
import com.lantetia.heshui.tt.DrinkRecordActivity;
import com.lantetia.heshui.tt.DrinkTongjiActivity;
import com.lantetia.heshui.tt.MainActivity;
import com.lantetia.heshui.tt.MyApplication;
import com.lantetia.heshui.tt.R;
import com.lantetia.heshui.util.DBHelper;
import com.lantetia.heshui.util.PreferencesUtils;
import com.lantetia.heshui.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrinkFlowTest {

    /**
     * One string per row of rlv_content: its tv_time and tv_heshui text joined by a space, e.g.
     * "09:05 300".
     */
    private static List<String> rows(View root) {
        return texts(root, R.id.rlv_content, R.id.tv_time, R.id.tv_heshui);
    }

    /**
     * Goes monthsBack months before now, on the given day, or on today's day of month when day is
     * 0. Calendar.add clamps, so day(1, 0) on 31 March gives the last day of February.
     */
    private static Calendar day(int monthsBack, int day) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        if (day > 0) {
            c.set(Calendar.DAY_OF_MONTH, day);
        }
        return c;
    }

    /** Stores a day with its target and drinks of the given ml at 08:00, 09:05, 10:10... */
    private static void seed(Calendar c, int target, int... ml) {
        List<DrinkModel> list = new ArrayList<>();
        for (int i = 0; i < ml.length; i++) {
            DrinkModel d = new DrinkModel();
            // Timestamps 1, 2, 3... only give the entries an order; the month is stored 1-based
            // like the record's.
            d.setTimestamp(i + 1);
            d.setHour(8 + i);
            d.setMinute(5 * i);
            d.setBenciheshui(ml[i]);
            d.setYear(c.get(Calendar.YEAR));
            d.setMonth(c.get(Calendar.MONTH) + 1);
            d.setDay(c.get(Calendar.DAY_OF_MONTH));
            list.add(d);
        }
        DBHelper.getInstance().addDrinkDay(new DrinkTongjiModel(null, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), target, "0", new Gson().toJson(list)));
    }

    private static DrinkTongjiModel today() {
        Calendar c = Calendar.getInstance();
        return DBHelper.getInstance().queryDrinkDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), NO_CALLBACK);
    }

    /** Today's stored drinks as "HH:mm ml", in stored order. */
    private static List<String> stored() {
        List<String> out = new ArrayList<>();
        // The TypeToken subclass carries the generic List<DrinkModel> type, which a plain class
        // literal cannot express.
        List<DrinkModel> list = new Gson().fromJson(today().getMList(), new TypeToken<List<DrinkModel>>() {
        }.getType());
        for (DrinkModel d : list) {
            out.add(String.format("%02d:%02d %d", d.getHour(), d.getMinute(), d.getBenciheshui()));
        }
        return out;
    }

    @Test
    public void signingInDrinksAddsThemToTodayNewestFirst() {
        PreferencesUtils.putInt(app(), "zongliang", 1500);
        View main = drinkPage();
        main.findViewById(R.id.tv_sign).performClick();
        // The first sign-in popup starts at 150ml. The ruler value moves opposite to the drag, so
        // -100 reaches 250. The second popup opens at that 250, and -50 takes it to 300.
        assertEquals("150ml", text(pop(), R.id.tv_poison));
        dragRuler(-100);
        // The time is read from the popup before confirming, so the expected rows use whatever
        // clock time it showed.
        String first = text(pop(), R.id.tv_time) + " 250";
        tap(pop(), R.id.tv_ok);
        main.findViewById(R.id.tv_sign).performClick();
        assertEquals("250ml", text(pop(), R.id.tv_poison));
        dragRuler(-50);
        String second = text(pop(), R.id.tv_time) + " 300";
        tap(pop(), R.id.tv_ok);

        // 250 + 300 = 550 on both the counter and the arc. The page lists the newer drink first,
        // while storage keeps adding order.
        assertEquals("550", text(main, R.id.tv_cur));
        assertEquals(550, ((ArcProgress) main.findViewById(R.id.arc_progress)).getProgress());
        assertEquals(Arrays.asList(second, first), rows(main));
        assertEquals(Arrays.asList(first, second), stored());
        // One day with drinks gives a streak of 1; the new record took its target from
        // "zongliang".
        assertEquals("1", text(main, R.id.tv_days));
        assertEquals(1500, today().getZongliiang());
    }

    @Test
    public void theDailyTargetIsChangedThroughTheEditButton() {
        seed(day(0, 0), 1000, 1300);
        View main = drinkPage();
        // 1300 drunk against a 1000 target shows 1000, so the arc is capped at the target. Raising
        // the target to 1200 lets it show 1200 of the 1300.
        assertEquals(1000, ((ArcProgress) main.findViewById(R.id.arc_progress)).getProgress());
        main.findViewById(R.id.iv_edit).performClick();
        assertEquals("1000ml", text(pop(), R.id.tv_poison));
        dragRuler(-200);
        tap(pop(), R.id.tv_ok);

        assertEquals("1200", text(main, R.id.tv_all));
        assertEquals(1200, ((ArcProgress) main.findViewById(R.id.arc_progress)).getProgress());
        assertEquals(1200, today().getZongliiang());
    }

    @Test
    public void anEntryIsEditedAndDeletedOnTheDrinkPage() {
        seed(day(0, 0), 1000, 250, 300);
        View main = drinkPage();
        assertEquals(Arrays.asList("09:05 300", "08:00 250"), rows(main));
        ((RecyclerView) main.findViewById(R.id.rlv_content)).getChildAt(0).findViewById(R.id.tv_time).performClick();
        // Child 0 is the newest entry, 09:05 300, and -100 raises it to 400. The edit is made in
        // place, so stored order stays 08:00 then 09:05 and the total becomes 250 + 400 = 650.
        assertEquals("300ml", text(pop(), R.id.tv_poison));
        assertEquals("09:05", text(pop(), R.id.tv_time));
        dragRuler(-100);
        tap(pop(), R.id.tv_ok);
        assertEquals(Arrays.asList("09:05 400", "08:00 250"), rows(main));
        assertEquals(Arrays.asList("08:00 250", "09:05 400"), stored());
        assertEquals("650", text(main, R.id.tv_cur));

        ((RecyclerView) main.findViewById(R.id.rlv_content)).getChildAt(0).findViewById(R.id.tv_del).performClick();
        // Deleting the top row removes the 400 entry once confirmed, leaving 250.
        tap(pop(), R.id.tv_ok);
        assertEquals(Arrays.asList("08:00 250"), rows(main));
        assertEquals(Arrays.asList("08:00 250"), stored());
        assertEquals("250", text(main, R.id.tv_cur));
    }

    @Test
    public void resumingOnADayWithoutARecordEmptiesTheDrinkPage() {
        seed(day(0, 0), 1000, 250);
        MainActivity main = TestSupport.startMain("1");
        View page = TestSupport.page(main, 0).getView();
        // Records are removed through the DAO behind DBHelper. onResume is called directly so the
        // page reloads and finds no record for today.
        MyApplication.getDaoSession().getDrinkTongjiModelDao().deleteAll();
        TestSupport.page(main, 0).onResume();
        settle();
        assertEquals(new ArrayList<String>(), rows(page));
        assertEquals("0", text(page, R.id.tv_cur));
    }

    @Test
    public void theRecordScreenEditsAnEntry() throws Exception {
        // The record screen lists oldest first, so child 0 is 08:00 100, which -100 raises to 200.
        // Child 1, 09:05 200, is then deleted.
        seed(day(0, 0), 1000, 100, 200);
        View main = drinkPage();
        main.findViewById(R.id.tv_more).performClick();
        View screen = TestSupport.next((Activity) main.getContext()).getWindow().getDecorView();
        ((RecyclerView) screen.findViewById(R.id.rlv_content)).getChildAt(0).findViewById(R.id.tv_time).performClick();
        dragRuler(-100);
        tap(pop(), R.id.tv_ok);
        assertEquals(Arrays.asList("08:00 200", "09:05 200"), rows(screen));
        ((RecyclerView) screen.findViewById(R.id.rlv_content)).getChildAt(1).findViewById(R.id.tv_del).performClick();
        tap(pop(), R.id.tv_ok);
        assertEquals(Arrays.asList("08:00 200"), stored());
    }

    @Test
    public void theRecordScreenListsTodayAndDeletesAnEntry() throws Exception {
        // Unlike the drink page, this screen shows the three entries in stored order. Deleting the
        // middle one removes it from both the screen and the record.
        seed(day(0, 0), 1000, 100, 200, 300);
        View main = drinkPage();
        main.findViewById(R.id.tv_more).performClick();
        Activity record = TestSupport.next((Activity) main.getContext());
        assertTrue(record instanceof DrinkRecordActivity);
        View screen = record.getWindow().getDecorView();
        assertEquals(Arrays.asList("08:00 100", "09:05 200", "10:10 300"), rows(screen));
        ((RecyclerView) screen.findViewById(R.id.rlv_content)).getChildAt(1).findViewById(R.id.tv_del).performClick();
        tap(pop(), R.id.tv_ok);
        assertEquals(Arrays.asList("08:00 100", "10:10 300"), rows(screen));
        assertEquals(Arrays.asList("08:00 100", "10:10 300"), stored());
    }

    @Test
    public void theMonthlyStatisticsShowTheMonthsAndTheirDaysOnTarget() throws Exception {
        // 600 + 400 on the first of last month meets its 1000 target, so last month has one day on
        // target and this month has none.
        seed(day(1, 1), 1000, 600, 400);
        View main = drinkPage();
        main.findViewById(R.id.iv_back).performClick();
        Activity tongji = TestSupport.next((Activity) main.getContext());
        assertTrue(tongji instanceof DrinkTongjiActivity);
        // The statistics screen has built a LoadingDialog and already hidden it after loading the
        // current month.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());
        View screen = tongji.getWindow().getDecorView();
        assertEquals(label(day(0, 0)), text(screen, R.id.tv_date));
        assertEquals("0", text(screen, R.id.tv_db));

        // Paging left shows the loading dialog until queued work runs, then the previous month's
        // title and on-target count.
        screen.findViewById(R.id.iv_left).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(label(day(1, 0)), text(screen, R.id.tv_date));
        assertEquals("1", text(screen, R.id.tv_db));

        // Pages right to a January title; one step left must then roll over to December of the
        // year before, e.g. January 2026 gives December 2025.
        while (!text(screen, R.id.tv_date).endsWith("年1月")) {
            tap(screen, R.id.iv_right);
        }
        int year = Integer.parseInt(text(screen, R.id.tv_date).split("年")[0]);
        tap(screen, R.id.iv_left);
        assertEquals((year - 1) + "年12月", text(screen, R.id.tv_date));
    }

    private static String label(Calendar c) {
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
    }
}
