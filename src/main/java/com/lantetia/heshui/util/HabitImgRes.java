package com.lantetia.heshui.util;

import com.qb.ad.sdk.R;

/**
 * Drawables of a habit: its icon by imgTag "1" to "21" and its colour by colorTag "1" to "10".
 * An unknown tag gives the first one.
 */
public class HabitImgRes {

    private static final int[] IMGS = {R.drawable.habit_img_1, R.drawable.habit_img_2, R.drawable.habit_img_3,
            R.drawable.habit_img_4, R.drawable.habit_img_5, R.drawable.habit_img_6, R.drawable.habit_img_7,
            R.drawable.habit_img_8, R.drawable.habit_img_9, R.drawable.habit_img_10, R.drawable.habit_img_11,
            R.drawable.habit_img_12, R.drawable.habit_img_13, R.drawable.habit_img_14, R.drawable.habit_img_15,
            R.drawable.habit_img_16, R.drawable.habit_img_17, R.drawable.habit_img_18, R.drawable.habit_img_19,
            R.drawable.habit_img_20, R.drawable.habit_img_21};

    private static final int[] COLORS = {R.drawable.habit_color_1, R.drawable.habit_color_2,
            R.drawable.habit_color_3, R.drawable.habit_color_4, R.drawable.habit_color_5, R.drawable.habit_color_6,
            R.drawable.habit_color_7, R.drawable.habit_color_8, R.drawable.habit_color_9, R.drawable.habit_color_10};

    /** Icon on a habit card. */
    public static int getRes(String imgTag) {
        return pick(IMGS, imgTag);
    }

    /** Icon on the add screens and the sign pop. */
    public static int getRes1(String imgTag) {
        return pick(IMGS, imgTag);
    }

    /** Colour behind a habit's icon. */
    public static int getmDrawColor(String colorTag) {
        return pick(COLORS, colorTag);
    }

    /** Colour behind the sign pop's icon. */
    public static int getBgDraw(String colorTag) {
        return pick(COLORS, colorTag);
    }

    private static int pick(int[] res, String tag) {
        try {
            int index = Integer.parseInt(tag);
            if (index >= 1 && index <= res.length) {
                return res[index - 1];
            }
        } catch (NumberFormatException e) {
            // falls through to the first
        }
        return res[0];
    }
}
