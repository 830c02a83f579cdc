/*
 * Robolectric tests of the rules behind the drink page: the streak count, which days count as on
 * target in the monthly statistics, the amount history in the sign-in popup, the time picker and
 * the ruler's limits. Records are seeded for days of the current month with raw mList strings, so
 * null, "[]" and JSON lists can be mixed. Pickers are moved with synthetic drags through
 * TestSupport.drag and given main-looper time before values are read.
 */
package com.lantetia.heshui;

import static com.lantetia.heshui.TestSupport.app;
import static com.lantetia.heshui.TestSupport.drag;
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
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantetia.heshui.entity.DrinkModel;
import com.lantetia.heshui.entity.DrinkTongjiModel;
import com.lantetia.heshui.tt.R;
import com.lantetia.heshui.util.DBHelper;
import com.lantetia.heshui.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrinkRulesTest {

    /** Drags a picker by the given number of rows (up is positive) and lets it settle. */
    private static void dragRows(Dialog picker, int id, float rows) {
        View v = picker.findViewById(id);
        // A row is taken as a seventh of the picker's height, and the drag runs upward for
        // positive rows. For example, 0.8 rows on a 700px picker is a drag of -80px; 300ms of
        // looper time lets the wheel settle.
        drag(v, 0, -rows * v.getHeight() / 7f, 0, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Stores a day (day of this month, or 0 for today) with its target and mList. */
    private static void seed(int day, int target, String mList) {
        Calendar c = Calendar.getInstance();
        // dabiao is always "0", so being on target has to be worked out from the list itself.
        DBHelper.getInstance().addDrinkDay(new DrinkTongjiModel(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                day > 0 ? day : c.get(Calendar.DAY_OF_MONTH), target, "0", mList));
    }

    /** Today's drinks of the given ml, the first at 23:00. */
    private static String drinks(int... ml) {
        Calendar c = Calendar.getInstance();
        List<DrinkModel> list = new ArrayList<>();
        for (int i = 0; i < ml.length; i++) {
            DrinkModel d = new DrinkModel();
            d.setTimestamp(i + 1);
            // Hours count down from 23 for each further drink; minutes are left unset.
            d.setHour(23 - i);
            d.setBenciheshui(ml[i]);
            d.setYear(c.get(Calendar.YEAR));
            d.setMonth(c.get(Calendar.MONTH) + 1);
            d.setDay(c.get(Calendar.DAY_OF_MONTH));
            list.add(d);
        }
        return new Gson().toJson(list);
    }

    @Test
    public void theStreakCountsDaysWithDrinksBackFromTheNewestUntilAnEmptyRecord() {
        // Days 5, 3 and 1 have drinks, with a null list on day 2 and "[]" on day 4 between them.
        // The expected "2" fixes how each empty form affects the count.
        seed(1, 1000, drinks(100));
        seed(2, 1000, null);
        seed(3, 1000, drinks(100));
        seed(4, 1000, "[]");
        seed(5, 1000, drinks(100));
        assertEquals("2", text(drinkPage(), R.id.tv_days));
    }

    @Test
    public void aDayIsOnTargetWhenItsDrinksReachItsOwnTarget() throws Exception {
        // Day 1 (300 + 200 against 500) and day 3 (900 against 800) are on target. Day 2 falls
        // short at 1500 of 2000, and day 4, with a 0 target and no drinks, does not count, giving
        // 2.
        seed(1, 500, drinks(300, 200));
        seed(2, 2000, drinks(1500));
        seed(3, 800, drinks(900));
        seed(4, 0, "[]");
        seed(5, 1000, null);
        View main = drinkPage();
        main.findViewById(R.id.iv_back).performClick();
        View screen = TestSupport.next((Activity) main.getContext()).getWindow().getDecorView();
        assertEquals("2", text(screen, R.id.tv_db));
        // Each row shows its target, then its drunk total; a "[]" list and a null list both total
        // 0.
        assertEquals(Arrays.asList("500 500", "2000 1500", "800 900", "0 0", "1000 0"),
                texts(screen, R.id.rlv_content, R.id.tv_all, R.id.tv_yh));
        // below target, the drunk bar stays inside its frame
        View row = ((RecyclerView) screen.findViewById(R.id.rlv_content)).getChildAt(1);
        assertTrue(row.findViewById(R.id.tv_bz).getLayoutParams().height > 0);
    }

    @Test
    public void theHistoryShowsTheSixNewestAmountsOnceEach() {
        // Seven amounts, newest first, space-separated with a trailing space; the popup lists only
        // the first six.
        PreferencesUtils.putString(app(), "lishi", "700 600 500 400 300 200 100 ");
        seed(0, 1000, null);
        View main = drinkPage();
        main.findViewById(R.id.tv_sign).performClick();
        settle();
        assertEquals(Arrays.asList("700ml", "600ml", "500ml", "400ml", "300ml", "200ml"),
                texts(pop(), R.id.recyclerView, R.id.lishiitem));
        ((ViewGroup) pop().findViewById(R.id.recyclerView)).getChildAt(4).performClick();
        // Tapping the fifth entry sets the ruler to 300 and writes 300 under "hehsuiliang".
        // Confirming an amount already in the history leaves "lishi" unchanged.
        assertEquals("300ml", text(pop(), R.id.tv_poison));
        assertEquals(300, PreferencesUtils.getInt(app(), "hehsuiliang"));
        tap(pop(), R.id.tv_ok);
        assertEquals("300", text(main, R.id.tv_cur));
        assertEquals("700 600 500 400 300 200 100 ", PreferencesUtils.getString(app(), "lishi", ""));

        main.findViewById(R.id.tv_sign).performClick();
        dragRuler(270);
        tap(pop(), R.id.tv_ok);
        // From 300, a +270 drag gives 30, a new amount, which is put at the front; the history
        // keeps all eight entries.
        assertEquals("30 700 600 500 400 300 200 100 ", PreferencesUtils.getString(app(), "lishi", ""));
    }

    @Test
    public void theTimePickerReportsOnlyAConfirmedHourAndMinute() {
        seed(0, 1000, drinks(250));
        View main = drinkPage();
        ((RecyclerView) main.findViewById(R.id.rlv_content)).getChildAt(0).findViewById(R.id.tv_time).performClick();
        // Tapping the popup's time opens a picker dialog; cancelling closes it and keeps 23:00.
        tap(pop(), R.id.tv_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        dragRows(picker, R.id.dpv_hour, 0.8f);
        tap(picker.getWindow().getDecorView(), R.id.tv_cancel);
        assertFalse(picker.isShowing());
        assertEquals("23:00", text(pop(), R.id.tv_time));

        tap(pop(), R.id.tv_time);
        assertTrue(picker.isShowing());
        // From 23:00 the drags end on 00:01, so fractional drags settle on whole rows and the hour
        // wheel goes on from 23 to 00.
        dragRows(picker, R.id.dpv_hour, 0.6f);
        dragRows(picker, R.id.dpv_minute, -1.4f);
        dragRows(picker, R.id.dpv_minute, 2.4f);
        tap(picker.getWindow().getDecorView(), R.id.tv_confirm);
        assertEquals("00:01", text(pop(), R.id.tv_time));
        tap(pop(), R.id.tv_ok);
        assertEquals(Arrays.asList("00:01 250"), texts(main, R.id.rlv_content, R.id.tv_time, R.id.tv_heshui));
    }

    @Test
    public void theRulerKeepsToEachPopsRangeAndFlingsOnAQuickRelease() {
        View main = drinkPage();
        main.findViewById(R.id.tv_sign).performClick();
        View ruler = pop().findViewById(R.id.scaleView2);
        dragRuler(-100);
        assertEquals("250ml", text(pop(), R.id.tv_poison));
        // A short drag with a quick release keeps moving after the finger lifts. After five
        // seconds the value is past the 350 that a plain -100 drag from 250 would give.
        drag(ruler, -100, 0, 10, 20);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(Integer.parseInt(text(pop(), R.id.tv_poison).replace("ml", "")) > 350);
        // The sign-in ruler stops at 1000 however far it is dragged; the target ruler opened from
        // iv_edit stops at 500 the other way.
        dragRuler(-2000);
        assertEquals("1000ml", text(pop(), R.id.tv_poison));

        main.findViewById(R.id.iv_edit).performClick();
        dragRuler(2000);
        assertEquals("500ml", text(pop(), R.id.tv_poison));
    }
}
