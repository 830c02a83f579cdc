package com.lantetia.heshui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings live in one preferences file of the app.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "heshui";
    /** The chosen project: "1" drink, "2" habit. Empty until the setup flow has run. */
    public static final String isProject = "isProject";
    /** The chosen sex: "1" girl, "2" boy. */
    public static final String isSex = "isSex";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    /**
     * -1 when nothing is stored.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return get(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }
}
