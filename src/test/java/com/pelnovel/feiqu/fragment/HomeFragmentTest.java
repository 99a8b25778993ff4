/*
 * Tests MainActivity's home tab: the card carousel and the panel that mirrors the selected card,
 * entry buttons that start other activities, the daily prize and welfare dialogs driven by backend
 * replies, and the background music toggle. Pool replaces SoundPool so the app's pause and resume
 * calls are logged in order. music and pool reach the home fragment's MusicUtil and its SoundPool
 * by field name through reflection. home() starts MainActivity and blocks until four cards and the
 * notice have loaded. text and cards are public so OpenDialogTest can reuse them, and shown()
 * finds dialogs by their text.
 */
package com.pelnovel.feiqu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.BoxDetailsActivity;
import com.pelnovel.feiqu.activity.InviteActivity;
import com.pelnovel.feiqu.activity.LoginActivity;
import com.pelnovel.feiqu.activity.MainActivity;
import com.pelnovel.feiqu.activity.MessageActivity;
import com.pelnovel.feiqu.activity.RankingActivity;
import com.pelnovel.feiqu.activity.WebActivity;
import com.pelnovel.feiqu.bean.PelnovelBean;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.MusicUtil;
import com.pelnovel.feiqu.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeFragmentTest.Pool.class)
public class HomeFragmentTest extends AppTestCase {

    /** The host's SoundPool, recording the pauses and resumes the app asks for. */
    @Implements(SoundPool.class)
    public static class Pool extends ShadowSoundPool {
        /**
         * An ordered log of calls. Tests clear it just before the action they check; the stream id
         * is ignored.
         */
        final List<String> calls = new ArrayList<>();

        @Implementation
        protected void pause(int streamID) {
            calls.add("pause");
        }

        @Implementation
        protected void resume(int streamID) {
            calls.add("resume");
        }
    }

    private static MusicUtil music(MainActivity main) {
        // Reads the activity's homeFragment field, then that fragment's musicUtil field; renaming
        // either field makes this lookup fail at run time.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(main, "homeFragment"), "musicUtil");
    }

    private static Pool pool(MainActivity main) {
        // Gives the shadow of MusicUtil's soundPool, so tests can read both the calls log and
        // ShadowSoundPool's load and play tracking.
        return Shadow.extract(ReflectionHelpers.getField(music(main), "soundPool"));
    }

    private static int icon(MainActivity main) {
        // The resource id the drawable was created from, which tells musicon apart from musicoff.
        return shadowOf(((ImageView) main.findViewById(R.id.musicImg)).getDrawable()).getCreatedFromResId();
    }

    /** The panel's fields are looked up in the panel: the cards hold the same ids. */
    public static String text(MainActivity main, int id) {
        // noticeTxt is read directly; every other id is searched under hzView, because carousel
        // cards hold views with the same ids and an activity-wide lookup could return a card's
        // view instead. For example, nameTxt resolves to the panel's nameTxt.
        return ((TextView) main.findViewById(id == R.id.noticeTxt ? R.id.noticeTxt : R.id.hzView).findViewById(id)).getText().toString();
    }

    public static List<PelnovelBean> cards(MainActivity main) {
        // The data list behind the flowView adapter, in carousel order.
        return ((HomeFragment.MyQuickAdapter) ((RecyclerView) main.findViewById(R.id.flowView)).getAdapter()).getData();
    }

    private static MainActivity home() {
        agreed();
        MainActivity main = start(MainActivity.class);
        // Unless loginAs ran earlier, the user is a guest; waiting for a non-empty notice ensures
        // the GetUserLucky reply has also arrived.
        await("the boxes", () -> cards(main).size() == 4 && text(main, R.id.noticeTxt).length() > 0);
        return main;
    }

    private static void settle() {
        // Waits about one second of wall-clock time, so a dialog shown late has its chance to
        // appear before a test asserts it is absent.
        long end = System.currentTimeMillis() + 1000;
        Screen.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static Dialog shown(String part) {
        // Scans dialogs oldest first and returns the first showing one whose text contains part,
        // or null.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && Screen.text(d.getWindow().getDecorView()).contains(part)) return d;
        return null;
    }

    @Test
    public void carouselShowsTheBoxesNewcomerFirstAndSelectionFillsThePanel() {
        MainActivity main = home();
        List<PelnovelBean> cards = cards(main);
        assertEquals("新人福利盒", cards.get(0).getBlindText());
        assertEquals("新人专享盒", text(main, R.id.nameTxt));
        assertEquals("有1286人参与", text(main, R.id.stTxt));
        assertEquals("￥1", text(main, R.id.priceTxt));
        // The notice must equal the messges field of the backend's GetUserLucky data.
        assertEquals(post("{\"type\":\"GetUserLucky\"}").getAsJsonObject("data").get("messges").getAsString(),
                text(main, R.id.noticeTxt));

        RecyclerView flow = main.findViewById(R.id.flowView);
        flow.smoothScrollToPosition(2);
        PelnovelBean third = cards.get(2);
        // Scrolling alone must update the panel to the third card; its price is then checked as
        // well.
        await("the third box in the panel", () -> text(main, R.id.nameTxt).equals(third.getSecondaryText()));
        assertEquals(third.getSecondaryPrice(), text(main, R.id.priceTxt));

        click(main, R.id.hzView);
        // Clicking the panel opens the details of the selected card, here the third.
        assertEquals(third.getSecondaryID(), follow(main, BoxDetailsActivity.class).getIntent().getStringExtra("id"));
        // a card opens its own box
        flow.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemView).performClick();
        assertEquals(cards.get(1).getSecondaryID(), follow(main, BoxDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void entriesOpenTutorialRankingMessagesAndInvite() {
        loginAs("13700005678");
        MainActivity main = home();
        click(main, R.id.xsjcView);
        WebActivity web = follow(main, WebActivity.class);
        assertEquals("新手教程", web.getIntent().getStringExtra("title"));
        click(main, R.id.bangdanView);
        follow(main, RankingActivity.class);
        click(main, R.id.messageView);
        follow(main, MessageActivity.class);
        click(main, R.id.inviteView);
        follow(main, InviteActivity.class);
    }

    @Test
    public void dailyPrizeAndWelfareDialogsShowWhatTheBackendHolds() {
        loginAs("13800001234");
        home();
        // For this account the backend holds a daily prize. Asking for it stores today's date in
        // JP_TIME, and the prize ends up in the locker.
        await("the prize dialog", () -> shown("日消费榜第1名奖励") != null);
        assertNotNull(shown("索尼 WH-1000XM5 耳机"));
        assertEquals(TimeUtils.getNowTimeString("yyyy-MM-dd"), MMKUtils.getString(MMKUtils.JP_TIME));
        assertTrue(post("{\"type\":\"GetDaiGoods\",\"UserKey\":\"" + MMKUtils.getString(MMKUtils.account) + "\"}").toString()
                .contains("索尼 WH-1000XM5 耳机"));

        // A second account, which gets the welfare coupon instead; claiming it toasts, closes the
        // dialog and adds the coupon to GetCoupons.
        String key = loginAs("13900000001");
        home();
        await("the welfare dialog", () -> shown("新人开盒券") != null);
        Dialog fuli = shown("新人开盒券");
        click(fuli, R.id.lingquTxt);
        assertEquals("领取成功！", toast());
        assertFalse(fuli.isShowing());
        assertTrue(post("{\"type\":\"GetCoupons\",\"UserKey\":\"" + key + "\"}").toString().contains("新人开盒券"));
    }

    @Test
    public void musicToggleSwitchesIconAndPlayback() {
        MainActivity main = home();
        // The shadow does not finish loading by itself, so the test reports the load; only then
        // does the app play the sound.
        pool(main).notifyResourceLoaded(R.raw.home_bmg, true);   // the host has loaded the sound
        assertTrue(pool(main).wasResourcePlayed(R.raw.home_bmg));
        List<String> calls = pool(main).calls;
        assertEquals(R.mipmap.musicon, icon(main));
        // State 1 with the musicon icon is the playing state; state 0 with musicoff is the paused
        // state.
        assertEquals(1, music(main).getState());

        calls.clear();
        click(main, R.id.musicImg);
        assertEquals(R.mipmap.musicoff, icon(main));
        assertEquals(0, music(main).getState());
        // The log is not cleared between clicks, so the second click's resume is appended after
        // the first pause.
        assertEquals("[pause]", calls.toString());

        click(main, R.id.musicImg);
        assertEquals(R.mipmap.musicon, icon(main));
        assertEquals(1, music(main).getState());
        assertEquals("[pause, resume]", calls.toString());
    }

    @Test
    public void leavingTheHomeTabAndComingBackKeepsOneCarouselAndOnePlayer() {
        loginAs("13700005678");
        MainActivity main = home();
        MusicUtil player = music(main);
        List<String> calls = pool(main).calls;
        ViewGroup tabbar = main.findViewById(R.id.tabbar);

        calls.clear();
        tabbar.getChildAt(2).performClick();
        tabbar.getChildAt(3).performClick();
        // Each of the two tab switches away from home logs one pause; returning to tab 0 logs one
        // resume, and the icon stays on.
        assertEquals("[pause, pause]", calls.toString());
        tabbar.getChildAt(0).performClick();
        assertEquals("[pause, pause, resume]", calls.toString());
        assertEquals(R.mipmap.musicon, icon(main));

        assertEquals(4, cards(main).size());
        // Returning does not add cards again or build a second MusicUtil: the same player instance
        // is still held.
        assertSame(player, music(main));
    }

    @Test
    public void guestIsSentToLoginAndAsksForNoDailyDialogs() {
        // No loginAs call, so this runs as a guest; both swbgImg and wanfaView send the guest to
        // LoginActivity.
        MainActivity main = home();
        click(main, R.id.swbgImg);
        follow(main, LoginActivity.class);
        click(main, R.id.wanfaView);
        follow(main, LoginActivity.class);
        settle();
        assertNull(shown("领取"));
        assertNull(shown("去仓库查看"));
        // An empty JP_TIME shows the daily prize was never asked for.
        assertEquals("", MMKUtils.getString(MMKUtils.JP_TIME));
    }

    @Test
    public void dailyPrizeIsAskedOnceADay() {
        String key = loginAs("13800001234");
        // With JP_TIME already set to today, no prize dialog appears, even though the backend
        // would still answer LuckyQuery with a prize.
        MMKUtils.putString(MMKUtils.JP_TIME, TimeUtils.getNowTimeString("yyyy-MM-dd"));   // asked earlier today
        home();
        settle();
        assertNull(shown("去仓库查看"));
        // the notice is still the backend's to give
        assertEquals("恭喜中奖", post("{\"type\":\"LuckyQuery\",\"UserKey\":\"" + key + "\"}").get("msg").getAsString());
    }

    @Test
    public void dailyPrizeReplyMissingAFieldShowsNoDialog() {
        loginAs("13800001234");
        // The reply omits every data field except the title; no dialog is shown, yet JP_TIME still
        // records today's date.
        reply("LuckyQuery", "{\"code\":\"0\",\"msg\":\"恭喜中奖\",\"data\":{\"title\":\"日消费榜第1名奖励\"}}");
        home();
        awaitCalls();
        assertNull(shown("去仓库查看"));
        assertEquals(TimeUtils.getNowTimeString("yyyy-MM-dd"), MMKUtils.getString(MMKUtils.JP_TIME));
    }

    @Test
    public void noticeReplyWithoutItsMessageKeepsTheNotice() {
        // A reply with empty data leaves the notice as an empty string rather than breaking the
        // home screen.
        reply("GetUserLucky", "{\"code\":\"0\",\"msg\":\"成功\",\"data\":{}}");
        agreed();
        MainActivity main = start(MainActivity.class);
        await("the boxes", () -> cards(main).size() == 4);
        awaitCalls();
        assertEquals("", text(main, R.id.noticeTxt));
    }
}
