package com.lantetia.heshui.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    /**
     * Parses "2026-3-5" (unpadded parts are fine), or "2026-3-5 8:05" when withTime is true, to
     * milliseconds in the default time zone. Text that doesn't parse gives 0.
     */
    public static long str2Long(String dateStr, boolean withTime) {
        String pattern = withTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
