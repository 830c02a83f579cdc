/*
 * Robolectric tests of the storage layer: DBHelper's reads and writes of drink days and habits,
 * and Drink_Converter's mapping between a drink list and JSON. Rows are written and changed
 * through the update calls. reopen then runs MyApplication.onCreate again, so the reads go through
 * a new session on the same file. The drink test also logs every DBHelper callback in the order it
 * fires.
 */
package com.lantetia.heshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantetia.heshui.entity.DrinkModel;
import com.lantetia.heshui.entity.DrinkTongjiModel;
import com.lantetia.heshui.entity.Drink_Converter;
import com.lantetia.heshui.entity.EndHabitModel;
import com.lantetia.heshui.entity.HabitMainModel;
import com.lantetia.heshui.tt.MyApplication;
import com.lantetia.heshui.util.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    /**
     * One entry per callback: "day" for a single result, "list" plus the size for a list, and
     * "fail" for fail().
     */
    private final List<String> calls = new ArrayList<>();
    private final DBHelper.CallBack callBack = new DBHelper.CallBack() {
        @Override
        public void success(Object obj) {
            calls.add(obj instanceof List ? "list" + ((List<?>) obj).size() : "day");
        }

        @Override
        public void fail() {
            calls.add("fail");
        }
    };

    /**
     * Inserts the day with dabiao "0" and returns the model, so a test can change it and pass it
     * to updateDrinkDay.
     */
    private static DrinkTongjiModel day(int year, int month, int day, int target) {
        DrinkTongjiModel model = new DrinkTongjiModel();
        model.setYear(year);
        model.setMonth(month);
        model.setDay(day);
        model.setZongliiang(target);
        model.setDabiao("0");
        DBHelper.getInstance().addDrinkDay(model);
        return model;
    }

    /** A new session on the same database file, as a new start of the app opens. */
    private static void reopen() {
        ((MyApplication) TestSupport.app()).onCreate();
    }

    @Test
    public void drinkDaysAreFoundByDayAndMonthAfterANewSession() {
        // The same day in another year, the next day, and the last day of the previous year sit
        // beside the target row, so a match must use year, month and day together.
        day(2025, 12, 31, 1000);
        DrinkTongjiModel march5 = day(2026, 3, 5, 1000);
        day(2026, 3, 6, 1500);
        day(2025, 3, 5, 800);
        march5.setZongliiang(2000);
        march5.setMList("[{\"timestamp\":1,\"benciheshui\":250}]");
        DBHelper.getInstance().updateDrinkDay(march5);
        reopen();

        // Finds the updated values after reopen and fires success with the day. 7 March has no
        // row, so null comes back and fail() fires.
        DrinkTongjiModel found = DBHelper.getInstance().queryDrinkDay(2026, 3, 5, callBack);
        assertEquals(2000, found.getZongliiang());
        assertEquals("[{\"timestamp\":1,\"benciheshui\":250}]", found.getMList());
        assertNull(DBHelper.getInstance().queryDrinkDay(2026, 3, 7, callBack));
        // Only days 5 and 6 of March 2026 are returned, day 5 first. An empty April still fires
        // success with a list of size 0, not fail, which gives the logged order checked below.
        List<DrinkTongjiModel> march = DBHelper.getInstance().queryDrinkMonth(2026, 3, callBack);
        assertEquals(2, march.size());
        assertEquals(5, march.get(0).getDay());
        assertEquals(1500, march.get(1).getZongliiang());
        DBHelper.getInstance().queryDrinkMonth(2026, 4, callBack);
        assertEquals(List.of("day", "fail", "list2", "list0"), calls);
    }

    @Test
    public void habitsAndEndedHabitsKeepEveryField() {
        // The getters below confirm the constructor order: id, sign, year, month, day, addtime,
        // imgTag, colorTag, text, type, dance, danceAll. So 123L is the addtime, and the trailing
        // 1 and 3 are dance and danceAll.
        HabitMainModel habit = new HabitMainModel(null, "[]", 2026, 3, 5, 123L, "4", "7", "早起", "2", 1, 3);
        DBHelper.getInstance().addHabit(habit);
        habit.setSign("[{\"year\":2026,\"month\":3,\"day\":5,\"mill\":9}]");
        habit.setDance(2);
        DBHelper.getInstance().updateHabit(habit);
        EndHabitModel ended = new EndHabitModel(null, "[]", 2025, 12, 31, 456L, "12", "9", "看书", "3", 0, 2);
        DBHelper.getInstance().addEndHabit(ended);
        // The ended habit gets type "1" through updateEndHabit while its sign stays "[]".
        ended.setType("1");
        DBHelper.getInstance().updateEndHabit(ended);
        reopen();

        HabitMainModel h = DBHelper.getInstance().queryHabitSign().get(0);
        assertEquals("[{\"year\":2026,\"month\":3,\"day\":5,\"mill\":9}]", h.getSign());
        assertEquals(List.of(2026, 3, 5, 2, 3), List.of(h.getYear(), h.getMonth(), h.getDay(), h.getDance(), h.getDanceAll()));
        assertEquals(List.of("4", "7", "早起", "2"), List.of(h.getImgTag(), h.getColorTag(), h.getText(), h.getType()));
        assertEquals(123L, h.getAddtime());
        EndHabitModel e = DBHelper.getInstance().queryHabitEnd().get(0);
        assertEquals(List.of("12", "9", "看书", "1", "[]"), List.of(e.getImgTag(), e.getColorTag(), e.getText(), e.getType(), e.getSign()));
        assertEquals(List.of(2025, 12, 31, 0, 2), List.of(e.getYear(), e.getMonth(), e.getDay(), e.getDance(), e.getDanceAll()));
        assertEquals(456L, e.getAddtime());

        // The deletes take the models read back after reopen and empty both tables.
        DBHelper.getInstance().delHabit(h);
        DBHelper.getInstance().delEndHabit(e);
        assertTrue(DBHelper.getInstance().queryHabitSign().isEmpty());
        assertTrue(DBHelper.getInstance().queryHabitEnd().isEmpty());
    }

    @Test
    public void drinkConverterStoresAListAsJsonAndAnEmptyOneAsNull() {
        Drink_Converter converter = new Drink_Converter();
        DrinkModel drink = new DrinkModel();
        drink.setTimestamp(42L);
        drink.setBenciheshui(300);
        // A one-element list goes to a JSON string and back with its timestamp and amount intact.
        List<DrinkModel> back = converter.convertToEntityProperty(converter.convertToDatabaseValue(List.of(drink)));
        assertEquals(42L, back.get(0).getTimestamp());
        assertEquals(300, back.get(0).getBenciheshui());
        // Both directions map nothing to null: an empty list is stored as null, and a null column
        // reads back as null.
        assertNull(converter.convertToDatabaseValue(Collections.<DrinkModel>emptyList()));
        assertNull(converter.convertToEntityProperty(null));
    }
}
