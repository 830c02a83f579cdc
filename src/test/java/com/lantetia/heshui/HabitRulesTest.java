/*
 * Robolectric tests of the habit rules. Each test stores habits directly through DBHelper, with
 * dates set some days or hours back. It then opens MainActivity on the habit project, or a
 * HabitDetailsActivity for one habit, and reads counts, card texts, calendar cells, dialogs and
 * popups. TestSupport.start and settle let the worker-thread results reach the views before each
 * assertion.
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.lantetia.heshui.adapter.CalendarAdapter;
import com.lantetia.heshui.entity.CalendarModel;
import com.lantetia.heshui.entity.HabitMainModel;
import com.lantetia.heshui.fragment.FragmentHabit;
import com.lantetia.heshui.tt.HabitDetailsActivity;
import com.lantetia.heshui.tt.MainActivity;
import com.lantetia.heshui.tt.R;
import com.lantetia.heshui.util.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HabitRulesTest {

    @Before
    public void freshPage() {
        // a static flag; a page an earlier test left resumed keeps it set
        FragmentHabit.isSign = false;
    }

    private static Calendar hoursAgo(int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR, -hours);
        return c;
    }

    /**
     * Saves a habit whose stored date comes from stored (Calendar months start at 0, hence +1),
     * with done count dance and target danceAll. It returns the same model so a test can open its
     * details.
     */
    private static HabitMainModel habit(String type, int dance, int danceAll, Calendar stored, String sign) {
        HabitMainModel m = new HabitMainModel(null, sign, stored.get(Calendar.YEAR), stored.get(Calendar.MONTH) + 1,
                stored.get(Calendar.DATE), 0, "1", "1", "习惯", type, dance, danceAll);
        DBHelper.getInstance().addHabit(m);
        return m;
    }

    private static RecyclerView cards(MainActivity main) {
        return page(main, 0).getView().findViewById(R.id.rlv_content);
    }

    private static Activity details(HabitMainModel m) {
        return TestSupport.start(HabitDetailsActivity.class, new Intent(app(), HabitDetailsActivity.class).putExtra("model", m));
    }

    private static List<CalendarModel> cells(Activity d) {
        return ((CalendarAdapter) ((RecyclerView) d.findViewById(R.id.rlv_content)).getAdapter()).getData();
    }

    /**
     * Pages the calendar by the arrows. steps is the month difference between target and label:
     * shown 2024/3 with target 2023/12 gives 2023*12+12-(2024*12+3) = -3, so three left clicks.
     * The final assertion catches any click that did not move exactly one month.
     */
    private static void goTo(Activity d, int year, int month) {
        String[] shown = text(d.getWindow().getDecorView(), R.id.tv_date).split("[年月]");
        int steps = year * 12 + month - Integer.parseInt(shown[0]) * 12 - Integer.parseInt(shown[1]);
        for (int i = 0; i < Math.abs(steps); i++) {
            d.findViewById(steps < 0 ? R.id.iv_left : R.id.iv_right).performClick();
        }
        settle();
        assertEquals(year + "年" + month + "月", text(d.getWindow().getDecorView(), R.id.tv_date));
    }

    @Test
    public void pageLoadResetsCountsByPeriod() {
        // Each case is {type, days since stored date, days since the only sign or empty for none}.
        // Types 1, 2 and 3 put the stored date exactly one period back (1, 7 or 30 days) or just
        // inside it.
        String[][] cases = {
            {"1", "1", ""}, {"1", "0", ""}, {"1", "1", "2"}, {"1", "0", "1"},
            {"2", "7", ""}, {"2", "6", ""}, {"2", "7", "7"}, {"2", "6", "6"},
            {"3", "30", ""}, {"3", "29", ""}, {"3", "30", "30"}, {"3", "29", "29"}};
        for (String[] c : cases) {
            habit(c[0], 1, 3, day(Integer.parseInt(c[1])), c[2].isEmpty() ? "" : signs(day(Integer.parseInt(c[2]))));
        }
        // done today beside an older sign; a daily count whose only sign was taken back
        habit("2", 3, 3, day(8), signs(day(8), day(0)));
        habit("1", 1, 3, day(1), "[]");
        TestSupport.startMain("2");
        StringBuilder dances = new StringBuilder();
        for (HabitMainModel m : DBHelper.getInstance().queryHabitSign()) {
            dances.append(m.getDance());
        }
        // One digit per habit, in the order added. Each count starts at 1 and drops to 0 when the
        // stored date is a full period back, so the twelve cases alternate 0 and 1, then come 3
        // and 0.
        assertEquals("01010101010130", dances.toString());
    }

    @Test
    public void cardsShowDoneByTodayWeekOrMonth() {
        habit("1", 0, 3, day(0), signs(day(0)));
        habit("1", 0, 3, day(1), signs(day(1)));
        // The sign sits an hour inside or an hour outside 7 (and below, 30) days, so the period
        // edge is tested to the hour.
        habit("2", 0, 3, day(7), signs(hoursAgo(24 * 7 - 1)));
        habit("2", 0, 3, day(7), signs(hoursAgo(24 * 7 + 1)));
        habit("3", 0, 3, day(30), signs(hoursAgo(24 * 30 - 1)));
        habit("3", 0, 3, day(30), signs(hoursAgo(24 * 30 + 1)));
        MainActivity main = TestSupport.startMain("2");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // A card counts as done when fl_press is visible, and only then is its desc text
            // joined to tv_days.
            View card = row(cards(main), i);
            boolean done = card.findViewById(R.id.fl_press).getVisibility() == View.VISIBLE;
            shown.add(done ? text(card, R.id.desc) + "/" + text(card, R.id.tv_days) : text(card, R.id.tv_days));
        }
        assertEquals(Arrays.asList("已完成1天/今日已完成", "打卡：0/3", "已完成1周/今日已完成", "打卡：0/3",
                "已完成1月/今日已完成", "打卡：0/3"), shown);
    }

    @Test
    public void monthGridAcrossYearEndsAndFebruaries() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The signs straddle the year end, so they must show in both the December and January
        // grids, including in edge cells of the neighbouring month.
        List<LocalDate> signed = Arrays.asList(LocalDate.of(year - 1, 12, 31), LocalDate.of(year, 1, 1));
        Activity d = details(habit("1", 0, 3, day(0), signs(new GregorianCalendar(year - 1, Calendar.DECEMBER, 31),
                new GregorianCalendar(year, Calendar.JANUARY, 1))));
        // leap is the latest leap year not after this year; the year before it is never leap, so
        // the two Februaries have 29 and 28 days.
        int leap = year;
        while (!Year.isLeap(leap)) {
            leap--;
        }
        int[][] months = {{year, 1}, {year - 1, 12}, {leap, 2}, {leap - 1, 2}};
        for (int[] ym : months) {
            goTo(d, ym[0], ym[1]);
            LocalDate first = LocalDate.of(ym[0], ym[1], 1);
            // Weeks start on Sunday: DayOfWeek runs Monday 1 to Sunday 7, so %7 counts the cells
            // before the 1st, e.g. a Wednesday start gives 3.
            int lead = first.getDayOfWeek().getValue() % 7;
            List<CalendarModel> cells = cells(d);
            assertEquals(42, cells.size());
            for (int i = 0; i < 42; i++) {
                LocalDate want = first.plusDays(i - lead);
                CalendarModel c = cells.get(i);
                assertEquals(want, LocalDate.of(c.getYear(), c.getMonth(), c.getDay()));
                assertEquals(want.getMonthValue() == ym[1] ? 1 : 0, c.getIsCurMonth());
                assertEquals(signed.contains(want) ? 1 : 0, c.getIsSign());
            }
        }
    }

    @Test
    public void streakEndsTodayAndWeeksOrMonthsTakeNoLateCheckIn() {
        Activity d = details(habit("1", 0, 3, day(0), signs(day(0), day(1), day(3))));
        View screen = d.getWindow().getDecorView();
        // Found while the current month is shown, then reused on the second details screen.
        int today = 0;
        while (cells(d).get(today).getIsToday() == 0) {
            today++;
        }
        // Three signs, and a run of 2 ending today, broken two days back. Paging two months away
        // must not change either number.
        assertEquals("3 2", text(screen, R.id.tv_day) + " " + text(screen, R.id.tv_days));
        d.findViewById(R.id.iv_left).performClick();
        d.findViewById(R.id.iv_left).performClick();
        settle();
        assertEquals("3 2", text(screen, R.id.tv_day) + " " + text(screen, R.id.tv_days));
        d = details(habit("1", 0, 3, day(0), signs(day(1), day(2))));
        screen = d.getWindow().getDecorView();
        // With no sign today the run is 0 although the two days before are signed, and tapping
        // today's cell opens no dialog.
        assertEquals("2 0", text(screen, R.id.tv_day) + " " + text(screen, R.id.tv_days));
        row(d.findViewById(R.id.rlv_content), today).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        for (String type : new String[] {"2", "3"}) {
            // Weekly and monthly habits get no dialog for a cell in the previous month.
            d = details(habit(type, 0, 3, day(0), signs(day(0))));
            d.findViewById(R.id.iv_left).performClick();
            row(d.findViewById(R.id.rlv_content), 0).performClick();
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void takingBackTheOnlySignZeroesTheCounts() {
        Activity d = details(habit("1", 0, 3, day(0), "[]"));
        // The first confirmed tap on a past cell of a daily habit adds a sign and the second takes
        // it back, leaving both numbers at 0.
        d.findViewById(R.id.iv_left).performClick();
        for (int i = 0; i < 2; i++) {
            row(d.findViewById(R.id.rlv_content), 0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            settle();
        }
        assertEquals("0 0", text(d.getWindow().getDecorView(), R.id.tv_day) + " " + text(d.getWindow().getDecorView(), R.id.tv_days));
    }

    @Test
    public void checkInPopCountsEverySignInThePeriodsUnit() {
        // The weekly habit's only sign is 8 days old, outside its period, yet the tap shows 2, so
        // every stored sign counts. The monthly habit with none shows 1.
        habit("2", 0, 1, day(8), signs(day(8)));
        habit("3", 0, 1, day(0), "");
        MainActivity main = TestSupport.startMain("2");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            row(cards(main), i).performClick();
            settle();
            PopupWindow pop = shadowOf((Application) app()).getLatestPopupWindow();
            shown.add(text(pop.getContentView(), R.id.tv_days) + text(pop.getContentView(), R.id.tv_unit));
            pop.dismiss();
        }
        assertEquals(Arrays.asList("2周", "1月"), shown);
    }
}
