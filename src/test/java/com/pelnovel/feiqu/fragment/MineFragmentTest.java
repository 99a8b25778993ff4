/*
 * Drives the fourth tab of MainActivity through Robolectric and checks the profile line, the coin
 * and coupon counts and the customer-chat unread badge. Setup uses posted requests: a login, an
 * invitation-code lookup, a welfare claim and one chat message. The tab is then opened and watched
 * while two other phones use the invitation code. The coins go from 0 to 100 after a ReshDataEvent
 * and to 200 after a pause and resume, and the badge disappears once the chat has been read.
 */
package com.pelnovel.feiqu.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.ContactActivity;
import com.pelnovel.feiqu.activity.MainActivity;
import com.pelnovel.feiqu.event.ReshDataEvent;
import com.pelnovel.feiqu.utils.MMKUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends AppTestCase {

    /** Another phone enters the code on its own device: its owner gets 100 coins. */
    private static void invitedBy(String phone, String code) {
        // The account value saved here is written back after the other phone's login, so the later
        // steps of the test keep acting as the first user.
        String mine = MMKUtils.getString(MMKUtils.account);
        post("{\"type\":\"SetInviteData\",\"UserKey\":\"" + loginAs(phone) + "\",\"UserCode\":\"" + code + "\"}");
        MMKUtils.putString(MMKUtils.account, mine);
    }

    @Test
    public void mineTabShowsProfileCountsAndUnreadAndRefreshes() {
        agreed();
        String key = loginAs("13911112222");
        // The user's own invitation code is read from UserData; it is used both in the expected
        // profile line and by the phones that invite with it.
        String code = post("{\"type\":\"UserData\",\"UserKey\":\"" + key + "\"}").getAsJsonObject("data").get("userInvitation").getAsString();
        post("{\"type\":\"GetWelfare\",\"UserKey\":\"" + key + "\"}");
        post("{\"type\":\"SetMessage\",\"UserKey\":\"" + key + "\",\"ChatContent\":\"在吗\"}"); // the service's reply is unread

        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        // Child 3 of the tab bar is the mine tab; right after GetWelfare the profile line should
        // read 0 coins and 3 coupons.
        View tab = ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(3);
        tab.performClick();
        await("profile", () -> Screen.text(main).contains("用户2222 | ID/邀请码 " + code + " | 0 | 幸运币 | 3 | 优惠券"));
        await("unread count", () -> Screen.text(main.findViewById(R.id.unreadTxt)).equals("1"));
        // The tab's own label ends with the unread count, which is 1 from the reply to the single
        // message.
        assertTrue(Screen.text(tab).endsWith("1"));

        invitedBy("13911113333", code);
        // The first invitation only shows after a ReshDataEvent asks the tab to reload: 0 + 100 =
        // 100 coins.
        EventBus.getDefault().post(new ReshDataEvent(true));
        awaitText(main, "100 | 幸运币");
        // This second invitation is not refreshed by an event; the resume below has to pick it up.
        invitedBy("13911114444", code);

        // Reading the chat clears the unread count when the tab resumes.
        click(main, R.id.lxkfView);
        Intent next = nextStarted();
        ActivityController<ContactActivity> chat = Robolectric.buildActivity(ContactActivity.class, next).setup();
        awaitText(chat.get(), "在吗");
        // Pausing and resuming reloads the tab: the coins reach 200, and because the chat was
        // opened the badge is GONE and the label loses its 1.
        app.pause().resume();
        awaitText(main, "200 | 幸运币");
        await("unread hidden", () -> main.findViewById(R.id.unreadTxt).getVisibility() == View.GONE);
        assertFalse(Screen.text(tab).contains("1"));
        chat.destroy();
    }
}
