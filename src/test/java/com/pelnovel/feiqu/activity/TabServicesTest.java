/*
 * Follows the entries of the home and mine tabs into their screens: messages, customer chat,
 * coupons, the lucky-coin ledger, rankings, invites, friend help through a link or the clipboard,
 * and the word-collecting event. The backend's state is built beforehand through call(): other
 * makes a second WeChat-authenticated account, stored makes an account this device's user with its
 * profile, openedBox pays for and opens a box, and address stores an address. Screens are reached
 * by clicking a row, then launch or open builds the activity from the intent the click started.
 * tab starts the home screen with the update declined. Rows are read from the RecyclerView
 * children as laid out, and chat rows from the ListView's adapter.
 */
package com.pelnovel.feiqu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.UserDataBean;
import com.pelnovel.feiqu.model.AppModel;
import com.pelnovel.feiqu.utils.AppUpDataUtil;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.MMKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.time.LocalDate;
import java.time.ZoneId;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the home and mine tabs lead to, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall: every row laid out
public class TabServicesTest extends AppTestCase {

    private static String get(String key, String type, String field, String... kv) {
        // The kv values are further request fields, given as alternating names and values, and
        // passed on to call.
        return call(key, type, kv).getAsJsonObject("data").get(field).getAsString();
    }

    /** Another phone, WeChat-authenticated; this device's account stays. */
    private static String other(String phone) {
        String mine = MMKUtils.getString(MMKUtils.account);
        String key = loginAs(phone);
        // Authentication uses "o" plus the phone as the WeChat id, for example 13977770001 gives
        // o13977770001, so each phone gets its own id.
        call(key, "WeChatAuthen", "WeChatAuthentication", "o" + phone);
        // The device's account is put back, so only the returned key refers to the new user.
        MMKUtils.putString(MMKUtils.account, mine);
        return key;
    }

    /** This device's user, with the profile an earlier session stored. */
    private static String stored(String key) {
        MMKUtils.putString(MMKUtils.account, key);
        // The stored profile is the UserData reply parsed into UserDataBean, as an earlier session
        // would have left it.
        MMKUtils.setUserData(GsonUtil.getModel(call(key, "UserData").get("data").toString(), UserDataBean.class));
        return key;
    }

    /** A box paid (the payment service notifies the backend) and opened; returns the locker. */
    private static JsonObject openedBox(String key, String box, String option, String coupon) {
        String pay = paidBox(key, box, option, coupon);
        // The box is opened with the payment id from paidBox; GetDaiGoods' data is keyed by each
        // prize's goods odd, which later tests pass as GoodsOdd.
        call(key, "NewopenBlind", "SecondaryID", box, "openedBoxOdd", option, "PaymentID", pay);
        return call(key, "GetDaiGoods").getAsJsonObject("data");
    }

    private static String address(String key) {
        call(key, "SetAddress", "Address", "浙江省-杭州市-西湖区-文三路1号", "AddressName", "张三", "AddressPhone", "13900000000");
        // Returns the first address id; for a user with one stored address, that is the one just
        // set.
        return call(key, "GetAddress").getAsJsonObject("data").keySet().iterator().next();
    }

    private static <T extends Activity> ActivityController<T> launch(Class<T> cls) {
        Intent next = nextStarted();
        // The started intent is checked for its target class before use, so a click that leads
        // elsewhere fails here.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Robolectric records started activities without running them; building from that very
        // intent delivers its extras to the screen.
        return Robolectric.buildActivity(cls, next).setup();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return launch(cls).get();
    }

    private static MainActivity tab(int index) {
        MainActivity main = LoginActivityTest.home();   // the update declined, so that no later dialog is its
        // The home content is waited for before tab clicks, so the main screen is fully set up
        // first.
        awaitText(main, "数码潮玩盒");
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(index).performClick();
        return main;
    }

    private static String row(View root, int i) {
        // Only children that are laid out are counted, which is why the class runs on a tall
        // screen.
        return Screen.text(((RecyclerView) root.findViewById(R.id.recyclerView)).getChildAt(i));
    }

    private static int rows(View root) {
        return ((RecyclerView) root.findViewById(R.id.recyclerView)).getChildCount();
    }

    /** Chat row i as the list's adapter draws it: which side, and the text. */
    private static String chatRow(ListView list, int i) {
        // A null convertView makes the adapter inflate a fresh row for any index, including rows
        // that are off screen.
        View row = list.getAdapter().getView(i, null, list);
        // A row whose left side is visible is the service's message; otherwise it is the user's
        // own.
        boolean service = row.findViewById(R.id.leftView).getVisibility() == View.VISIBLE;
        return (service ? "客服:" : "我:") + Screen.text(row.findViewById(service ? R.id.contentLeftTxt : R.id.contentRightTxt));
    }

    @Test
    public void homeMessageEntryListsSystemMessages() {
        agreed();
        click(tab(0), R.id.messageView);
        MessageActivity messages = open(MessageActivity.class);
        awaitText(messages, "服务说明");
        View page = messages.getWindow().getDecorView();
        // The message screen lists three system messages.
        assertEquals(3, rows(page));
        assertTrue(Screen.text(page).contains("系统消息 | 欢迎来到飞趣盲盒 | 新用户登录即可领取新人优惠券，新人盒1元开。"));
    }

    @Test
    public void chatShowsHistorySendsAndReloads() throws Exception {
        agreed();
        String key = loginAs("13922223333");
        call(key, "SetMessage", "ChatContent", "第一条");
        Thread.sleep(2000); // the service's reply is stamped a second later; what follows is later still
        MainActivity main = tab(3);
        // AppModel.kefumessage is the notice the mine tab loads, and the chat screen is expected
        // to show it.
        await("notice", () -> AppModel.kefumessage != null);
        click(main, R.id.lxkfView);
        ActivityController<ContactActivity> controller = launch(ContactActivity.class);
        ContactActivity chat = controller.get();
        ListView list = chat.findViewById(R.id.listview);
        // The history holds the stored message and the service's reply to it, so two rows.
        await("history", () -> list.getCount() == 2);
        assertTrue(Screen.text(chat).contains(AppModel.kefumessage));
        assertEquals("我:第一条", chatRow(list, 0));
        assertTrue(chatRow(list, 1).startsWith("客服:您好，已收到您的留言"));

        type(chat, R.id.contentEdit, "第二条");
        click(chat, R.id.sendTxt);
        awaitToast("发送成功");
        // Each sent message adds the message and a reply, so 2 rows become 4, and the input is
        // emptied.
        await("sent", () -> list.getCount() == 4);
        assertEquals("我:第二条", chatRow(list, 2));
        assertEquals(0, ((EditText) chat.findViewById(R.id.contentEdit)).length());
        type(chat, R.id.contentEdit, "   ");
        click(chat, R.id.sendTxt);
        // Input made only of spaces is refused with a toast.
        assertEquals("请输入内容！", toast());

        // Pull to refresh, then the 10-second poll, bring what another device sent.
        call(key, "SetMessage", "ChatContent", "第三条");
        // onRefresh is called directly, and it brings in the message sent through call above (4 →
        // 6).
        chat.onRefresh();
        await("refreshed", () -> list.getCount() == 6);
        call(key, "SetMessage", "ChatContent", "第四条");
        // Two waitFor calls in a row give the 10-second poll more time than one alone.
        assertTrue("polled", Screen.waitFor(() -> list.getCount() == 8) || Screen.waitFor(() -> list.getCount() == 8));

        // The keyboard takes the lower half of the window: the input bar moves above it, and back.
        View bar = chat.findViewById(R.id.srView);
        View content = chat.findViewById(android.R.id.content);
        int height = content.getRootView().getHeight();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // Halving the display height stands in for a keyboard over the lower half; global layout
        // is dispatched by hand so the screen reacts.
        display.setHeight(height / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        // For a window 2400 tall, the bar's bottom must land at 1200.
        assertEquals(height / 2, at[1] + bar.getHeight()); // its bottom at the keyboard's top
        display.setHeight(height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // With the full height restored, the bar's translation returns to 0.
        assertEquals(0f, bar.getTranslationY(), 0f);
        // Destroying the screen ends its poll.
        controller.destroy();
    }

    /** The screens are instrumented so that they read the host's clock, which the test moves on. */
    @Test
    @Config(instrumentedPackages = {"com.tencent.mmkv", "com.tencent.bugly", "com.alipay.sdk", "com.pelnovel.feiqu.activity"})
    public void couponsListOnlyUsableOnesAndUseGoesHome() throws Exception {
        agreed();
        String key = loginAs("13933334444");
        // GetWelfare's data holds the coupons this new user claimed, keyed by coupon id.
        JsonObject claimed = call(key, "GetWelfare").getAsJsonObject("data");
        for (String id : claimed.keySet()) {
            JsonObject c = claimed.getAsJsonObject(id);
            // The 新人专享券 is used on box b2 and so drops out of the list. The clock is then moved to
            // midnight starting the day after the 无门槛券's couponDate, which expires it.
            if (c.get("couponName").getAsString().equals("新人专享券")) openedBox(key, "b2", "A", id);
            if (c.get("couponName").getAsString().equals("无门槛券")) SystemClock.setCurrentTimeMillis(LocalDate.parse(
                    c.get("couponDate").getAsString()).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        MainActivity main = tab(3);
        click(main, R.id.yhjView);
        CouponActivity coupons = open(CouponActivity.class);
        awaitText(coupons, "立即使用");
        View page = coupons.getWindow().getDecorView();
        // Only the one usable coupon remains.
        assertEquals(1, rows(page));
        assertTrue(row(page, 0).contains("新人开盒券"));

        // 立即使用 switches the main screen to the home tab and finishes the coupon screen.
        coupons.findViewById(R.id.shiyongTxt).performClick();
        ViewPager pager = main.findViewById(R.id.view_pager);
        await("home tab", () -> pager.getCurrentItem() == 0);
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void luckyCoinsShowBalanceAndLedgerNewestFirst() throws Exception {
        agreed();
        String key = loginAs("13966667777");
        // The prize is recycled for coins. Every non-digit is removed from the reply's message, so
        // that message must hold a single number, the coins earned.
        String msg = call(key, "SetGoodsPrice", "GoodsOdd", openedBox(key, "b4", "A", "").keySet().iterator().next()).get("msg").getAsString();
        long earned = Long.parseLong(msg.replaceAll("\\D", ""));
        Thread.sleep(1100); // ledger times have whole seconds
        // Exchanging SP504 costs 580 coins, as the balance check below shows.
        call(key, "SetShopping", "shoppingOdd", "SP504", "AddressOdd", address(key), "NoteMessage", "");
        MainActivity main = tab(3);
        // The mine tab shows the balance as earned − 580.
        await("coins", () -> Screen.text(main.findViewById(R.id.jifenView)).startsWith(String.valueOf(earned - 580)));
        click(main, R.id.jifenView);
        IntegralActivity coins = open(IntegralActivity.class);
        awaitText(coins, "兑换 情侣 游戏卡牌");
        View page = coins.getWindow().getDecorView();
        assertTrue(Screen.text(page).contains("我的幸运币 | " + (earned - 580)));
        assertEquals(2, rows(page));
        // Newest first: the exchange is row 0 with −580, and the recycling is row 1 with +earned.
        assertTrue(row(page, 0).matches("兑换 情侣 游戏卡牌 \\| [-0-9: ]+ \\| -580"));
        assertTrue(row(page, 1).matches("回收 .+ \\| [-0-9: ]+ \\| \\+" + earned));
    }

    @Test
    public void rankingsShowDailySpendAndLuckyCoinBoards() {
        agreed();
        loginAs("13800001234");
        click(tab(0), R.id.bangdanView);
        RankingActivity ranking = open(RankingActivity.class);
        awaitText(ranking, "虚位以待");
        ViewGroup boards = ranking.findViewById(R.id.viewPage);
        View daily = boards.getChildAt(0); // ConsumeRankingFragment
        // The daily board shows my spend of 1288, then the top three in the order 2nd, 1st, 3rd.
        assertTrue(Screen.text(daily).startsWith("我的今日消费： | 1288 | 榜单奖品 | 第2名 | 开盒达人 | 866 | 第1名 | 幸运星 | 1288 | 第3名 | 欧皇本皇 | 520"));
        // Seven rows hold ranks 4 to 10; rank 10 is the empty placeholder.
        assertEquals(7, rows(daily));
        assertEquals("4 | 盲盒小白 | 199", row(daily, 0));
        assertEquals("10 | 虚位以待 | 0", row(daily, 6));
        daily.findViewById(R.id.jpView).performClick();
        // jpView opens a dialog listing the prizes by rank.
        await("prizes", () -> Screen.text(dialog().getWindow().getDecorView()).contains("第1名 | 索尼 WH-1000XM5 耳机 | ￥2499"));

        ((ViewGroup) ((ViewGroup) ranking.findViewById(R.id.slideTab)).getChildAt(0)).getChildAt(1).performClick();
        View coins = boards.getChildAt(1); // PointsRankingFragment
        await("the coin board", () -> Screen.text(coins).contains("第1名 | 幸运星 | 128000"));   // its own call, not awaited above
        // The coin board's rows start at rank 4 as well.
        assertEquals("4 | 盲盒小白 | 9800", row(coins, 0));
    }

    /** The backend replacement fills ten spend ranks and three coin ranks at least, so short replies are set up. */
    @Test
    public void rankingsWithFewEntriesShowWhatTheyCan() {
        agreed();
        loginAs("13800001234");
        // The spend reply is cut down to my total (code14) and a single ranked entry.
        reply("DailyConsumption", "{\"code\":\"0\",\"msg\":\"成功\",\"data\":{\"code14\":{\"ConsumptionAmount\":\"66\"},"
                + "\"code1\":{\"userPicture\":\"img/a.png\",\"ConCount\":\"66\",\"ConName\":\"独一位\"}}}");
        // The one coin entry is keyed "7" but is still shown as 第1名, so the board ranks by
        // position rather than by key.
        reply("GetLuckyCoin", "{\"code\":\"0\",\"msg\":\"成功\",\"data\":{\"7\":{\"userName\":\"独一位\",\"userPoints\":\"66\",\"userPicture\":\"img/a.png\"}}}");
        click(tab(0), R.id.bangdanView);
        RankingActivity ranking = open(RankingActivity.class);
        ViewGroup boards = ranking.findViewById(R.id.viewPage);
        await("the spend total", () -> Screen.text(boards.getChildAt(0)).startsWith("我的今日消费： | 66 | "));
        await("the one coin entry", () -> Screen.text(boards.getChildAt(1)).contains("第1名 | 独一位 | 66"));
        // All replies are handled before the placeholders are checked, so a late load cannot
        // replace them.
        awaitCalls();
        assertTrue(Screen.text(boards.getChildAt(0)).contains("暂无数据"));
        assertTrue(Screen.text(boards.getChildAt(1)).contains("暂无数据"));
    }

    @Test
    public void invitesShowRulesTakeACodeShareAndList() {
        agreed();
        String key = loginAs("13944445555");
        String mine = get(key, "UserData", "userInvitation");
        String friendKey = other("13944446666");
        String friend = get(friendKey, "UserData", "userInvitation");
        // A third account enters my code; it becomes the one invitee listed at the end.
        call(other("13944447777"), "SetInviteData", "UserCode", mine);

        MainActivity main = tab(0);
        // The share text includes AppUpDataUtil.apkUrl, which is set by the update check, so that
        // check is waited for.
        await("update check", () -> AppUpDataUtil.apkUrl != null);
        click(main, R.id.inviteView);
        InviteActivity invite = open(InviteActivity.class);
        awaitText(invite, "邀请好友");
        View page = invite.getWindow().getDecorView();
        // The invite screen lists three rule rows.
        assertEquals(3, rows(page));
        assertEquals("集字活动 | 集齐“探趣盲盒好礼大派发”兑换大奖 | 付费开盒可得", row(page, 0));

        // The order matters: blank input, my own code, an unknown code, a valid code, then the
        // same code again, which is refused only because the fourth attempt succeeded.
        String[][] answers = {{"  ", "请输入邀请码"}, {mine, "不能填写自己的邀请码"}, {"ZZZZZZ", "邀请码不存在"},
                {friend, "填写成功，邀请人获得100幸运币"}, {friend, "您已填写过邀请码"}};
        for (String[] a : answers) {
            type(invite, R.id.valueEdit, a[0]);
            click(invite, R.id.sendTxt);
            awaitToast(a[1]);
        }
        // The inviter whose code was accepted receives 100 coins.
        assertEquals("100", get(friendKey, "UserData", "userPoints"));

        click(invite, R.id.shareTxt);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text carries my code in 【】 and the apk link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("【" + mine + "】") && text.contains(AppUpDataUtil.apkUrl));

        click(invite, R.id.rightView);
        InviteListActivity list = open(InviteListActivity.class);
        awaitText(list, "用户：139****7777");
        // The list holds one invitee, shown with a masked phone number.
        assertEquals(1, rows(list.getWindow().getDecorView()));
    }

    private static MainActivity coldStart(String link) {
        // The component is set explicitly, so MainActivity receives the link as its launch intent.
        return start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static boolean helpedDialogShown() {
        // Every dialog shown so far is scanned, with closed ones skipped, because the success
        // dialog need not be the top one.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && Screen.text(d.getWindow().getDecorView()).contains("感谢您的助力")) return true;
        return false;
    }

    @Test
    public void friendHelpFromLinkAndClipboardCountsOnceEachUntilShippingIsFree() throws Exception {
        agreed();
        String owner = other("13977770001");
        String odd = null;
        JsonObject prizes = openedBox(owner, "b1", "E", "");
        for (String k : prizes.keySet())
            if (Double.parseDouble(prizes.getAsJsonObject(k).get("DaiGoodsPrice").getAsString()) < 50) odd = k;
        String text = get(owner, "InviteFriends", "advertisement", "goodsid", odd);
        // The link is the advertisement text up to its first "。".
        String link = text.substring(0, text.indexOf("。"));
        String to = address(owner);

        // A cold start from the link: one FriendAssistance, the success dialog, no refusal after it.
        stored(other("13977770002"));
        // A cold start from the link, by a second WeChat-authenticated device user.
        coldStart(link);
        await("success dialog", TabServicesTest::helpedDialogShown);
        int[] n = {0};
        Screen.waitFor(() -> ++n[0] >= 50); // about 2 s for any further reply
        // String.valueOf keeps a missing toast (null) from throwing; no "助力过" refusal may follow
        // the success.
        assertFalse(String.valueOf(toast()), String.valueOf(toast()).contains("助力过"));
        JsonObject refused = call(owner, "SetPrize", "GoodsOdd", odd, "AddressOdd", to, "NoteMessage", "");
        // SetPrize is refused while help is incomplete, and its AssistNum of 1/3 shows exactly one
        // help counted.
        assertEquals("1/3", refused.getAsJsonObject("data").getAsJsonObject("code2").get("AssistNum").getAsString());

        // The shared text on the clipboard: read, and cleared, on resume.
        stored(other("13977770003"));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("Label", text));
        // Resetting the dialog record means only dialogs from this start can satisfy
        // helpedDialogShown.
        ShadowDialog.reset();
        start(MainActivity.class);
        await("success dialog", TabServicesTest::helpedDialogShown);
        // After reading it, the app leaves no goodsid text on the clipboard.
        assertFalse(clip.getPrimaryClip().getItemAt(0).coerceToText(RuntimeEnvironment.getApplication()).toString().contains("goodsid"));

        call(other("13977770004"), "FriendAssistance", "userInvitation", get(owner, "UserData", "userInvitation"), "goodsid", odd);
        // The third help makes the prize's shipping free, so SetPrize now succeeds with code "0".
        assertEquals("0", call(owner, "SetPrize", "GoodsOdd", odd, "AddressOdd", to, "NoteMessage", "").get("code").getAsString());
    }

    @Test
    public void friendHelpRefusals() throws Exception {
        agreed();
        String owner = other("13977780001");
        String odd = openedBox(owner, "b2", "A", "").keySet().iterator().next();
        String link = get(owner, "InviteFriends", "advertisement", "goodsid", odd).split("。")[0];
        loginAs("13977780002"); // not WeChat-authenticated, and no profile stored yet on this device
        coldStart(link);
        // A user who is not WeChat-authenticated is refused and sent to PersonalCenterActivity.
        assertEquals("微信认证后才可为好友助力", toast());
        assertEquals(PersonalCenterActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Replacing the device's account gives the second refusal, for a user who is not logged in
        // as a WeChat-authenticated user.
        MMKUtils.putString(MMKUtils.account, "TQYK_666666888888");
        coldStart(link);
        assertEquals("微信认证用户登录后才可为好友助力", toast());

        // With the owner as the device's user, help for one's own prize is refused.
        stored(owner);
        coldStart(link);
        awaitToast("不能为自己助力");
    }

    private static View option(RecyclerView options, String coler) {
        // Returns the clickable itemView of the option whose text ends with "| " plus the name; a
        // missing option fails with that name.
        for (int i = 0; i < options.getChildCount(); i++)
            if (Screen.text(options.getChildAt(i)).endsWith("| " + coler)) return options.getChildAt(i).findViewById(R.id.itemView);
        throw new AssertionError(coler);
    }

    @Test
    public void wordEventShowsWordsAndExchangesAFullSet() throws Exception {
        agreed();
        click(start(MainActivity.class), R.id.wanfaView);
        // A guest's tap on the event entry leads to LoginActivity.
        open(LoginActivity.class); // a guest is asked to log in first

        String key = loginAs("13988880001");
        JsonObject w = null;
        // Boxes are opened, up to 80 times, until both the Mang and the He word counts are above
        // zero; SchoolGet draws a word after each opening.
        for (int i = 0; i < 80 && (w == null || w.get("Mang").getAsInt() == 0 || w.get("He").getAsInt() == 0); i++) {
            openedBox(key, "b2", "A", "");
            call(key, "SchoolGet", "SecondaryID", "b2", "openedBoxOdd", "A");
            w = call(key, "SchoolQuery").getAsJsonObject("data").getAsJsonObject("code1");
        }
        int mang = w.get("Mang").getAsInt(), he = w.get("He").getAsInt();
        click(tab(0), R.id.wanfaView);
        // hd1 in the dialog opens the event screen.
        click(dialog(), R.id.hd1);
        HuoDongActivity event = open(HuoDongActivity.class);
        awaitText(event, "集字赢好礼");
        assertTrue(Screen.text(event).contains("2024-06-01 至 2099-12-31"));
        await("counts", () -> Screen.text(event.findViewById(R.id.mang2Txt)).equals("X" + mang));
        assertEquals("X" + he, Screen.text(event.findViewById(R.id.he2Txt)));

        click(event, R.id.duihuanTxt);
        await("exchange dialog", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.recyclerView) != null);
        Dialog choose = dialog();
        RecyclerView options = choose.findViewById(R.id.recyclerView);
        // The exchange dialog offers four options.
        await("options", () -> options.getChildCount() == 4);
        click(choose, R.id.duihuanTxt);
        // Exchanging with no option picked is refused with a toast.
        assertEquals("请选择商品", toast());
        option(options, "探趣盲盒好礼大派发").performClick();
        click(choose, R.id.duihuanTxt);
        // The full-phrase prize asks for more words than were collected.
        awaitToast("集字不足");
        option(options, "盲盒").performClick();
        click(choose, R.id.duihuanTxt);
        // The 盲盒 option succeeds, closes the dialog and lowers each of the two counts by one.
        awaitToast("兑换成功，优惠券已放入卡包");
        assertFalse(choose.isShowing());
        await("counts lowered", () -> Screen.text(event.findViewById(R.id.mang2Txt)).equals("X" + (mang - 1)));
        assertEquals("X" + (he - 1), Screen.text(event.findViewById(R.id.he2Txt)));
        // The prize arrives as a 集字奖励券 coupon.
        assertTrue(call(key, "GetCoupons").toString().contains("集字奖励券"));
    }
}
