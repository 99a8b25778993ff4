/*
 * Robolectric tests of signing in by phone and code, the agreement links and logging out, with
 * public static helpers other test classes can call. home starts the home screen and declines its
 * update offer, open follows the next started activity while keeping its controller, and mine
 * opens the fourth tab and waits for the user's name. The login test walks through each refusal
 * before using the right code; the logout test checks the stored account, the way back to login
 * and a second account's invitation code.
 */
package com.pelnovel.feiqu.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.fragment.MineFragment;
import com.pelnovel.feiqu.utils.MMKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestCase {
    private static final String PHONE = "13800001111";

    /** Waits for MainActivity's update check to offer the newer apk, and declines it. */
    public static MainActivity updated(MainActivity main) {
        updateDialog(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screen.waitFor(() -> true);
        return main;
    }

    /** Like follow(), keeping the controller so that a test can pause and resume the screen. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The next started intent must target cls before an activity is built from it, and
        // building from that intent keeps its extras.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    public static MainActivity home() {
        return updated(start(MainActivity.class));
    }

    /** Taps the mine tab and waits for MineFragment to show the user; returns the fragment's view. */
    public static View mine(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        View view = null;
        // If no MineFragment is attached, view stays null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) view = f.getView();
        TextView name = view.findViewById(R.id.nameTxt);
        // The name fills in only after the user's data loads, so its length is polled.
        await("the user's name", () -> name.length() > 0);
        return view;
    }

    @Test
    public void guestLogsInWithPhoneAndCode() {
        agreed();
        MainActivity main = home();
        ViewGroup tabbar = main.findViewById(R.id.tabbar);
        // As a guest the third tab opens the login screen instead of switching pages.
        tabbar.getChildAt(2).performClick();
        LoginActivity login = follow(main, LoginActivity.class);

        // Ten digits fail the phone check; the eleven-digit number passes it but is held back,
        // with no screen started, until the agreement box is checked.
        type(login, R.id.phoneEdit, "1380000111");
        click(login, R.id.nextTxt);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.phoneEdit, PHONE);
        click(login, R.id.nextTxt);
        assertEquals("请先同意并勾选下方用户须知与隐私权限", toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.cb).performClick();
        click(login, R.id.nextTxt);
        awaitToast("验证码已发送");
        String first = codeIn(toast());
        PhoneCodeActivity code = follow(login, PhoneCodeActivity.class);
        assertEquals("+86" + PHONE, ((TextView) code.findViewById(R.id.phoneTxt)).getText().toString());

        type(code, R.id.numberCode, "12345");
        click(code, R.id.nextTxt);
        assertEquals("请输入正确验证码！", toast());
        // The wrong code always differs from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000, so the backend refuses it.
        type(code, R.id.numberCode, first.equals("000000") ? "111111" : "000000");
        click(code, R.id.nextTxt);
        awaitToast("验证码错误");

        // Resending issues a new code, read from the new toast and then accepted.
        click(code, R.id.againSendTxt);
        awaitToast("验证码已发送");
        type(code, R.id.numberCode, codeIn(toast()));
        click(code, R.id.nextTxt);
        await("login", code::isFinishing);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        // The stored account key must now be accepted by the backend's UserData with code 0.
        assertEquals("0", post("{\"type\":\"UserData\",\"UserKey\":\"" + MMKUtils.getString(MMKUtils.account) + "\"}").get("code").getAsString());

        ViewPager pager = main.findViewById(R.id.view_pager);
        // Logged in, the third and fourth tabs switch the pager to pages 2 and 3 instead of
        // opening the login screen.
        tabbar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tabbar.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        TextView content = login.findViewById(R.id.contentTxt);
        // The agreement text must hold at least two clickable spans, in the order of the expected
        // table.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        String[][] expected = {{"用户协议", "UserAgreement.html"}, {"隐私政策", "PrivacyPolicy.html"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            WebActivity web = follow(login, WebActivity.class);
            assertTrue(Screen.text(web).contains(expected[i][0]));
            // The WebView is taken as the last child of the content root's first child.
            ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            String url = shadowOf((WebView) root.getChildAt(root.getChildCount() - 1)).getLastLoadedUrl();
            // The loaded URL is the backend's address plus the page file, and a real GET on it
            // must answer 200.
            assertEquals(backend.url() + "/" + expected[i][1], url);
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        }
    }

    @Test
    public void logOutComesBackAsGuest() {
        agreed();
        loginAs("13800002222");
        MainActivity main = home();
        mine(main).findViewById(R.id.settingView).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);

        // Logout finishes both the settings and the home screen and starts a new home screen.
        click(setting, R.id.logoutTxt);
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        // The stored account becomes this fixed key, after which the fourth tab leads to the login
        // screen.
        assertEquals("TQYK_666666888888", MMKUtils.getString(MMKUtils.account));
        MainActivity guest = follow(setting, MainActivity.class);
        ((ViewGroup) guest.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        follow(guest, LoginActivity.class);

        // another account in the same process shares its own invitation code
        String other = loginAs("13800003333");
        MainActivity main2 = home();
        awaitCalls();
        click(main2, R.id.inviteView);
        click(follow(main2, InviteActivity.class), R.id.shareTxt);
        // The expected code comes from UserData for the new key, and the clipboard text must hold
        // it between 【 and 】.
        String code = post("{\"type\":\"UserData\",\"UserKey\":\"" + other + "\"}").getAsJsonObject("data").get("userInvitation").getAsString();
        ClipboardManager clip = (ClipboardManager) main2.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("【" + code + "】"));
    }
}
