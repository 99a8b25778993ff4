/*
 * Writes error logs under the OkHttp tag only while debug is true, and it starts false.
 */
package com.pelnovel.feiqu.okhttp.utils;

import android.util.Log;

/**
 * Description log
 */
public class L {
    private static boolean debug = false;

    public static void e(String msg) {
        if (debug)
            Log.e("OkHttp", msg);
    }
}
