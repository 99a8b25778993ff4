package com.pelnovel.feiqu.utils;

import android.app.Activity;
import android.view.View;

/**
 * Status bar helpers.
 */
public class ViewUtils {

    /**
     * @param light true: white status bar icons; false: dark icons (for the app's light pages)
     */
    public static void setStatusBar(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
