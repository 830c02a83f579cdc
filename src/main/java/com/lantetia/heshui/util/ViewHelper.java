package com.lantetia.heshui.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a view as a fraction of the screen width, e.g. 0.5f gives half the width.
 */
public class ViewHelper {

    public static void setWidth(Context context, View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (screenWidth(context) * scale);
        view.setLayoutParams(params);
    }

    public static void setHeight(Context context, View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (screenWidth(context) * scale);
        view.setLayoutParams(params);
    }

    private static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
