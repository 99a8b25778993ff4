/*
 * Reads the screen width and converts dp to pixels from the application context's display metrics,
 * so no Activity is needed.
 */
package com.pelnovel.feiqu.utils;

import android.util.DisplayMetrics;

import com.pelnovel.feiqu.application.FeiQuAppliaction;

/**
 * Screen size and dp conversion from the application's display metrics.
 */
public class ScreenUtil {

    private static DisplayMetrics getMetrics() {
        return FeiQuAppliaction.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getDisplayWidth() {
        return getMetrics().widthPixels;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 is 27.5, which
        // becomes 28 px.
        return (int) (dp * getMetrics().density + 0.5f);
    }
}
