// Replacement for the PreventKeyboardBlock library (not served by any registry): only the members this app calls.
package com.hyb.library;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a button above the soft keyboard: when the activity's visible frame shrinks, the button is
 * moved up by the part the keyboard covers, and back when the frame grows again.
 */
public class PreventKeyboardBlockUtil {
    private static PreventKeyboardBlockUtil instance;
    private final Activity activity;
    private View btnView;
    private boolean registered;

    private PreventKeyboardBlockUtil(Activity activity) {
        this.activity = activity;
    }

    /** One instance per activity; asking again from the same activity returns the same one. */
    public static PreventKeyboardBlockUtil getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) instance = new PreventKeyboardBlockUtil(activity);
        return instance;
    }

    public PreventKeyboardBlockUtil setBtnView(View btnView) {
        this.btnView = btnView;
        return this;
    }

    public void register() {
        if (registered) return;
        registered = true;
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (btnView == null) return;
                Rect frame = new Rect();
                content.getWindowVisibleDisplayFrame(frame);
                int screenHeight = content.getRootView().getHeight();
                if (screenHeight - frame.bottom > screenHeight / 4) {
                    int[] loc = new int[2];
                    btnView.getLocationOnScreen(loc);
                    int bottom = loc[1] - (int) btnView.getTranslationY() + btnView.getHeight();
                    btnView.setTranslationY(Math.min(0, frame.bottom - bottom));
                } else {
                    btnView.setTranslationY(0);
                }
            }
        });
    }
}
