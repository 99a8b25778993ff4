/*
 * Shows short toasts with the application context, skipping null or empty text and moving to the
 * main thread when called from elsewhere. Only one Toast is kept at a time.
 */
package com.pelnovel.feiqu.utils;

import android.os.Looper;
import android.widget.Toast;

import com.pelnovel.feiqu.application.FeiQuAppliaction;

/**
 * Short toasts through the application context; callable from any thread.
 */
public class ToastUtils {

    /**
     * Read and written only in show, which always runs on the main thread.
     */
    private static Toast toast;

    public static void s(final String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        // On the main thread the toast shows at once instead of waiting behind queued messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    private static void show(String text) {
        // 只保留一个Toast，新的提示替换旧的
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(FeiQuAppliaction.getAppContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
