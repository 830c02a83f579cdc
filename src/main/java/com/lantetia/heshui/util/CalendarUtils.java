package com.lantetia.heshui.util;

import java.util.Calendar;

/**
 * Months are 1 to 12.
 */
public class CalendarUtils {

    public static int getDaysOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Days of the month before; the month before January is December of the year before.
     */
    public static int getLastDaysOfMonth(int year, int month) {
        if (month == 1) {
            return getDaysOfMonth(year - 1, 12);
        }
        return getDaysOfMonth(year, month - 1);
    }
}
