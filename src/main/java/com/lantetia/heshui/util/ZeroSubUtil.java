package com.lantetia.heshui.util;

public class ZeroSubUtil {
    /**
     * 去除字符串中无效的0
     */

    public static String subZeroAndDot(String s){
        // Drops a ".0" or ".00" fraction and cuts the trailing zeros, so "5.0" gives "5", "2.50"
        // gives "2.5" and "2.350" gives "2.35". s must not be null.
        if (s.indexOf(".") != -1) {
            String dot = s.substring(s.indexOf(".") + 1);
            if (dot.equals("0")) {
                s = s.substring(0, s.indexOf("."));
            } else if (dot.equals("00")) {
                s = s.substring(0, s.indexOf("."));
            } else {
                String firstDecimal = s.substring(s.indexOf(".") + 1, s.indexOf(".") + 2);
                if (!firstDecimal.equals("0")) {
                    String lastChar = s.substring(s.length() - 1, s.length());
                    if (lastChar.equals("0")) {
                        s = s.replaceAll("0+$", "");
                    }
                }
            }
            return s;
        }
        return s;
    }
}
