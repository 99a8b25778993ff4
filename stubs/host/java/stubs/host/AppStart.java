// The app's start in its host: starts the backend replacement, launches SplashActivity under
// Robolectric, agrees to the first-run dialog as a user would and prints what each screen shows.
// Run: mvn -q test -Dtest=AppStart   (see README)
package stubs.host;

import android.app.Dialog;
import android.content.Intent;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.MainActivity;
import com.pelnovel.feiqu.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AppStart {
    @Test
    public void start() {
        Backend backend = Backend.start(Integer.getInteger("feiqu.port", 0));
        System.setProperty("feiqu.server", backend.url());
        System.out.println("backend replacement on " + backend.url());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("[SplashActivity] " + Screen.text(splash));
        System.out.println("[agreement dialog] " + Screen.text(agreement.getWindow().getDecorView()));
        agreement.findViewById(R.id.tongyiTxt).performClick();

        // Under Robolectric the splash screen's startActivity is only recorded, not run, so the
        // intent is taken from the shadow and MainActivity is built from it by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Screen.waitFor(() -> Screen.text(main).contains("￥"));
        System.out.println("[MainActivity] " + Screen.shown(main.getWindow().getDecorView()));
        for (Dialog popup : ShadowDialog.getShownDialogs()) {
            if (popup.isShowing()) {
                System.out.println("[dialog] " + Screen.text(popup.getWindow().getDecorView()));
            }
        }
        backend.stop();
    }
}
