// Host helper for runs under Robolectric (the app's host here): waits for the app's replies on the
// main looper and reads what a screen or dialog shows.
package stubs.host;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

public final class Screen {
    private Screen() {
    }

    /** Runs the main looper until the condition holds (replies come from OkHttp's threads); false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The texts of the shown TextViews under a view, in layout order, joined by " | ". */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** Like text, but only what lies within the window (not the pages a pager keeps beside the shown one). */
    public static String shown(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb, true);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        collect(view, sb, false);
    }

    private static void collect(View view, StringBuilder sb, boolean onScreen) {
        if (view == null || view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = view instanceof EditText && ((EditText) view).length() == 0
                    ? ((EditText) view).getHint() : ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                sb.append(sb.length() > 0 ? " | " : "").append(t.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb, onScreen);
            }
        }
    }
}
