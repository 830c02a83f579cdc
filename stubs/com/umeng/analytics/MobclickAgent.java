package com.umeng.analytics;

/*
 * Plain stand-in for the analytics service's MobclickAgent, which is not rebuilt here: the page
 * and session calls the app makes are accepted and nothing is recorded or sent.
 */

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
