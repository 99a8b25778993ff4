/*
 * Covers the splash screen. On first start it shows the agreement dialog: agreeing stores
 * AGREEWITH as "YES" and moves on to MainActivity, while disagreeing only finishes. After
 * agreed(), it moves on after about a second, or at once on a tap of the startup image. The first
 * test also checks that a guest's tabs 2 and 3 start LoginActivity instead of switching pages.
 */
package com.pelnovel.feiqu.activity;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.utils.MMKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestCase {

    @Test
    public void firstStartAgreesAndGuestTabsAskForLogin() {
        SplashActivity splash = start(SplashActivity.class);
        Dialog agreement = dialog();
        assertTrue(Screen.text(agreement.getWindow().getDecorView()).contains("用户协议和隐私政策"));
        click(agreement, R.id.tongyiTxt);
        assertEquals("YES", MMKUtils.getString(MMKUtils.AGREEWITH));
        assertTrue(splash.isFinishing());

        MainActivity main = follow(splash, MainActivity.class);
        ViewGroup tabbar = main.findViewById(R.id.tabbar);
        // The tab bar has four tabs; indexes 0 and 1 are pages, while 2 and 3 need a login.
        assertEquals(4, tabbar.getChildCount());
        awaitText(main, "数码潮玩盒");
        ViewPager pager = main.findViewById(R.id.view_pager);

        tabbar.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        tabbar.getChildAt(2).performClick();
        // Tabs 2 and 3 start LoginActivity for a guest, and the pager stays on page 1, as checked
        // below.
        follow(main, LoginActivity.class);
        tabbar.getChildAt(3).performClick();
        follow(main, LoginActivity.class);
        assertEquals(1, pager.getCurrentItem());
        tabbar.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = start(SplashActivity.class);
        click(dialog(), R.id.notongyiTxt);
        assertTrue(splash.isFinishing());
        // Disagreeing starts no activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartMovesOnAfterASecondOrOnATap() {
        agreed();
        SplashActivity waiting = start(SplashActivity.class);
        // Nothing is started at once; the move to MainActivity comes only after the wait below.
        assertNull(shadowOf(waiting).getNextStartedActivity());
        await("MainActivity after 1 s", () -> waiting.isFinishing());
        follow(waiting, MainActivity.class);

        SplashActivity tapped = start(SplashActivity.class);
        // Tapping the startup image skips the wait.
        click(tapped, R.id.startupImg);
        follow(tapped, MainActivity.class);
    }
}
