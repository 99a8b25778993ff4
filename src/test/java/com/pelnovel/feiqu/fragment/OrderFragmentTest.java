/*
 * Drives the prize locker fragment through Robolectric. Each test seeds prizes and addresses
 * through server calls or canned replies, opens MainActivity on tab index 2, and reaches the four
 * ViewPager pages through the fragment's adapter. Shipping runs through a chain of dialogs: the
 * address list, then a note dialog, then for cheap prizes a freight tip. The helpers find each
 * dialog by a view id it holds, because progress dialogs show in between. The fields key, app and
 * main are set by userWins or a login and by openLocker, and every helper reads them, so those
 * must run first.
 */
package com.pelnovel.feiqu.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.PaidPayTask;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.AddressCreateActivity;
import com.pelnovel.feiqu.activity.IntegralActivity;
import com.pelnovel.feiqu.activity.LogisticsActivity;
import com.pelnovel.feiqu.activity.MainActivity;
import com.pelnovel.feiqu.event.PayResultEvent;
import com.pelnovel.feiqu.event.RefreshEvent;
import com.pelnovel.feiqu.event.ReshDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prize locker, tab 3 of MainActivity: OrderFragment with 待兑换, 待发货, 待收货 and 已完成. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // tall: a three-prize locker shows every row, whatever order its ids give
public class OrderFragmentTest extends AppTestCase {
    /**
     * Used both to log in and as the phone on every address, so row text such as "张三      " +
     * PHONE can be predicted.
     */
    private static final String PHONE = "13911110001";
    /**
     * The UserKey for every call helper; set by userWins or by a login in the test itself.
     */
    private String key;
    /**
     * Replaced by each openLocker and torn down in closeApp; null in a test that never opened the
     * locker.
     */
    private ActivityController<MainActivity> app;
    private MainActivity main;

    @After
    public void closeApp() {
        // The backend's ship delay goes back to its 30-second default here, because
        // inTransitShowsTrackingAndConfirmingCompletes sets it to 0. A value left at 0 would move
        // 待发货 items to 待收货 on the next list request of a later test.
        backend.shipDelaySeconds = 30;
        if (app != null) app.pause().stop().destroy();
    }

    /** A logged-in user who won prizes as the app wins them: a box payment, its notification, NewopenBlind. */
    private void userWins(String box, String option) throws Exception {
        agreed();
        key = loginAs(PHONE);
        wins(box, option);
    }

    private void wins(String box, String option) throws Exception {
        // A prize reaches the locker only through NewopenBlind with the id of a box payment that
        // paidBox made for the same box and option. In these tests box b2 with option A yields the
        // 磁吸 手机支架 row and option B yields 透明 手机壳.
        call(key, "NewopenBlind", "SecondaryID", box, "openedBoxOdd", option, "PaymentID", paidBox(key, box, option, ""));
    }

    private void address(String name, String where) {
        // Each call adds one address with PHONE as its contact; in
        // listsWonPrizesAndShipsToTheDefaultAddress the first one added, 张三, is the one shown as
        // default.
        call(key, "SetAddress", "AddressName", name, "AddressPhone", PHONE, "Address", where);
    }

    private String firstOdd(String type) {
        // Returns the key of the first entry in a list call's data object, for example the
        // GoodsOdd of the only prize in GetDaiGoods; an empty data object makes next() throw.
        return call(key, type).getAsJsonObject("data").keySet().iterator().next();
    }

    /** Starts the app and opens the locker tab; returns its 待兑换 page. */
    private View openLocker() {
        // A second call destroys the previous activity first, so each locker is a fresh
        // MainActivity that loads every page again from the server.
        if (app != null) app.pause().stop().destroy();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        // Index 2 of the tab bar holds the locker; page 0 is 待兑换.
        tab(2);
        return page(0);
    }

    private void tab(int i) {
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(i).performClick();
        Screen.waitFor(() -> true);
    }

    private OrderFragment locker() {
        // Finds the locker by type among the activity's fragments; if it was never added, the test
        // fails with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof OrderFragment) return (OrderFragment) f;
        throw new AssertionError("no OrderFragment");
    }

    private View page(int i) {
        ViewPager pager = locker().getView().findViewById(R.id.viewPage);
        // tabsReloadOnTheirEventsAndAreAddedOnce relies on repeated calls for one position giving
        // back the same page view, which it checks with assertSame.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    private static void awaitIn(View v, String text) {
        // The failure message carries the whole current text of the view, so a timeout also shows
        // what the page held.
        await("\"" + text + "\" in " + Screen.text(v), () -> Screen.text(v).contains(text));
    }

    private static View row(View page, String title) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Only rows attached to the RecyclerView are searched, which is why the class asks for a
        // tall screen; a row scrolled off the screen is reported as missing.
        for (int i = 0; i < list.getChildCount(); i++)
            if (Screen.text(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        throw new AssertionError(title + " not in " + Screen.text(page));
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        Screen.waitFor(() -> true);
    }

    /** The last shown dialog that holds the view (progress dialogs come and go in between). */
    private static Dialog shown(int id) {
        Dialog found = null;
        // Later matches overwrite earlier ones, so the result is the last listed dialog that is
        // still showing and holds the id, or null if there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found = d;
        return found;
    }

    private static Dialog tip() {
        // The freight tip is the dialog holding payTxt; the test fails if it never appears.
        await("the freight tip", () -> shown(R.id.payTxt) != null);
        return shown(R.id.payTxt);
    }

    private static String text(Dialog d) {
        return Screen.text(d.getWindow().getDecorView());
    }

    /** Ship button, the address dialog (default preselected) and the note dialog, as a user goes through them. */
    private void ship(View locker, String title, String note) {
        // duigoodsTxt on a 待兑换 row opens the address dialog, which is found by its quedingTxt
        // confirm button.
        tap(row(locker, title), R.id.duigoodsTxt);
        Dialog addresses = shown(R.id.quedingTxt);
        // Waits for the list to load; the entry marked 默认 is preselected, so confirming needs no
        // tap on a row.
        await("addresses", () -> text(addresses).contains("默认"));
        click(addresses, R.id.quedingTxt);
        await("the note dialog after GetTransport", () -> shown(R.id.textEdit) != null);
        Dialog noteDialog = shown(R.id.textEdit);
        ((TextView) noteDialog.findViewById(R.id.textEdit)).setText(note);
        // notishiTxt confirms the note and sends the ship request; each test then checks the toast
        // or the freight tip that follows.
        click(noteDialog, R.id.notishiTxt);
    }

    @Test
    public void listsWonPrizesAndShipsToTheDefaultAddress() throws Exception {
        userWins("b2", "A");
        address("张三", "浙江省杭州市西湖区文三路1号");
        address("李四", "上海市浦东新区世纪大道2号");
        View locker = openLocker();
        awaitIn(locker, "磁吸 手机支架");
        String shown = Screen.text(row(locker, "磁吸 手机支架"));
        String date = call(key, "GetDaiGoods").getAsJsonObject("data").getAsJsonObject(firstOdd("GetDaiGoods")).get("DaiGoodsDate").getAsString();
        // The row text joins the item's TextViews with " | ": title, price, box name, the server's
        // DaiGoodsDate, the coin value 1180 and the ship button.
        assertEquals("磁吸 手机支架 | ￥59 | 数码潮玩盒 | " + date + " | 幸运币兑换 1180 | 申请发货", shown);

        tap(row(locker, "磁吸 手机支架"), R.id.duigoodsTxt);
        Dialog addresses = shown(R.id.quedingTxt);
        await("addresses", () -> text(addresses).contains("李四") && text(addresses).contains("张三"));
        View home = row(addresses.getWindow().getDecorView(), "张三");
        View other = row(addresses.getWindow().getDecorView(), "李四");
        // icon_xz0 marks the selected address and icon_xz1 an unselected one; 张三, added first, is
        // preselected, while 李四 shows no 默认 label.
        assertEquals(R.mipmap.icon_xz0, shadowOf(((ImageView) home.findViewById(R.id.xuanzeImg)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_xz1, shadowOf(((ImageView) other.findViewById(R.id.xuanzeImg)).getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, other.findViewById(R.id.morenTxt).getVisibility());
        // Leaving for AddressCreateActivity must also close the address dialog.
        click(addresses, R.id.xinzengTxt);
        follow(main, AddressCreateActivity.class);
        assertTrue(!addresses.isShowing());

        // After a successful ship the prize leaves 待兑换 and shows on 待发货 with status 仓库备货中 and the
        // chosen address.
        ship(locker, "磁吸 手机支架", "工作日送");
        awaitToast("申请发货成功");
        awaitIn(locker, "暂无数据");
        View sent = page(1);
        awaitIn(sent, "磁吸 手机支架");
        assertTrue(Screen.text(sent), Screen.text(row(sent, "磁吸 手机支架"))
                .startsWith("磁吸 手机支架 | ￥59 | 仓库备货中 | 张三      " + PHONE + " | 浙江省杭州市西湖区文三路1号 | "));
        JsonObject held = call(key, "GetFaGoods").getAsJsonObject("data").getAsJsonObject(firstOdd("GetFaGoods"));
        // The server stores the address as name, phone and place joined by '&', the same form that
        // twelve() builds.
        assertEquals("张三&" + PHONE + "&浙江省杭州市西湖区文三路1号", held.get("Address").getAsString());
    }

    @Test
    public void freightRefusalOffersFriendsAndAnUnpaidPayment() throws Exception {
        // Option B wins 透明 手机壳, worth under 50 yuan, so SetPrize refuses it unless a 10-yuan
        // freight is paid or three friends help.
        userWins("b2", "B");
        address("张三", "浙江省杭州市西湖区文三路1号");
        View locker = openLocker();
        awaitIn(locker, "透明 手机壳");
        JsonObject won = call(key, "GetDaiGoods").getAsJsonObject("data");
        String odd = null;
        // The prize's GoodsOdd is looked up by its DaiGoodsText so it can be matched against the
        // shared text below.
        for (String k : won.keySet()) if (won.getAsJsonObject(k).get("DaiGoodsText").getAsString().equals("透明 手机壳")) odd = k;

        ship(locker, "透明 手机壳", "");
        awaitToast("需支付运费或邀请3位好友助力");
        Dialog tip = tip();
        // The tip shows the helpers so far out of 3, here (0/3), and the 10-yuan freight.
        assertTrue(text(tip), text(tip).contains("(0/3)") && text(tip).contains("去支付运费:￥10"));
        // zhuliTxt copies an invitation text ending in goodsid=<GoodsOdd>。 to the clipboard and
        // starts a chooser whose inner intent sends the same text.
        click(tip, R.id.zhuliTxt);
        await("share sheet", () -> !tip.isShowing());
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String ad = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(ad, ad.contains("goodsid=" + odd + "。"));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(ad, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The second attempt pays instead. PayTask on this class path answers 6001 with the memo
        // 用户中途取消, so that memo is toasted, the prize stays in 待兑换 and GetFaGoods stays empty.
        ship(locker, "透明 手机壳", "");
        click(tip(), R.id.payTxt);
        awaitToast("用户中途取消");
        assertTrue(Screen.text(locker).contains("透明 手机壳"));
        assertEquals(0, call(key, "GetFaGoods").getAsJsonObject("data").size());
    }

    /** A paid freight resends the refused shipment, once; a payment with no shipment refused sends none. */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidFreightResendsTheShipment() throws Exception {
        userWins("b2", "B");
        address("张三", "浙江省杭州市西湖区文三路1号");
        View locker = openLocker();
        awaitIn(locker, "透明 手机壳");
        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));   // no shipment refused yet
        awaitCalls();
        // No toast means the event started no shipment.
        assertNull(toast());
        ship(locker, "透明 手机壳", "放门口");
        // The PaidPayTask shadow set on this test makes paying succeed, so the refused shipment is
        // sent again with its note.
        click(tip(), R.id.payTxt);
        awaitToast("申请发货成功");
        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));   // another payment's success
        awaitCalls();
        // The latest toast still starts with the earlier success, so the second event sent nothing
        // new.
        assertTrue(toast(), toast().startsWith("申请发货成功"));
        awaitIn(page(1), "透明 手机壳");
        await("the prize left 待兑换", () -> !Screen.text(locker).contains("透明 手机壳"));
    }

    @Test
    public void freightRefusalMissingPartsShowsItsMessageOnly() throws Exception {
        userWins("b2", "A");
        address("张三", "浙江省杭州市西湖区文三路1号");
        // The canned refusal's data holds only a Price, so the app toasts the message and shows no
        // freight tip.
        reply("SetPrize", "{\"code\":\"1\",\"msg\":\"需支付运费\",\"data\":{\"code1\":{\"Price\":\"￥10\"}}}");
        View locker = openLocker();
        awaitIn(locker, "磁吸 手机支架");
        ship(locker, "磁吸 手机支架", "");
        awaitToast("需支付运费");
        awaitCalls();
        assertNull(shown(R.id.payTxt));
    }

    /** Twelve rows a to l of one tab: a to f sent to 张三 in 杭州, g to l to "李四&", a name with nothing after the separator. */
    private static String twelve(String field) {
        // For c = 'a' no comma is put in front, so the object stays valid JSON, e.g.
        // "a":{"FaGoodsText":"奖品a","FaGoodsPrice":"9","Address":"张三&139&杭州"}.
        StringBuilder data = new StringBuilder();
        for (char c = 'a'; c <= 'l'; c++)
            data.append(c == 'a' ? "" : ",").append(String.format("\"%s\":{\"%sText\":\"奖品%s\",\"%sPrice\":\"9\",\"Address\":\"%s\"}",
                    c, field, c, field, c < 'g' ? "张三&139&杭州" : "李四&"));
        return "{\"code\":\"0\",\"msg\":\"成功\",\"data\":{" + data + "}}";
    }

    @Test
    public void addressesMissingPartsShowOnlyTheirOwn() throws Exception {
        agreed();
        key = loginAs(PHONE);
        // Canned replies fill 待发货, 待收货 and 已完成 with twelve rows each, enough that row views get
        // reused while scrolling.
        reply("GetFaGoods", twelve("FaGoods"));
        reply("GetShouGoods", twelve("ShGoods"));
        reply("GetCompleted", twelve("Completed"));
        openLocker();
        for (int i = 1; i <= 3; i++) {
            View page = page(i);
            RecyclerView list = page.findViewById(R.id.recyclerView);
            awaitIn(page, "奖品a");
            for (int step = 0; step < 12; step++) {   // a row at a time: 张三's rows rebound to 李四's
                // Scrolls by one row height per step; the check fails if a row bound to 李四 still
                // shows 杭州 left over from the 张三 row its view held before.
                list.scrollBy(0, list.getChildAt(0).getHeight());
                for (int r = 0; r < list.getChildCount(); r++)
                    assertFalse(Screen.text(list.getChildAt(r)), Screen.text(list.getChildAt(r)).matches(".*李四.*杭州.*"));
            }
            // Row l, the last, must be reachable after the scrolling.
            awaitIn(page, "奖品l");
        }
    }

    @Test
    public void exchangesAPrizeForLuckyCoins() throws Exception {
        userWins("b2", "A");
        View locker = openLocker();
        // The mine tab is visited first so that its coin text exists and reads 0 before the
        // exchange.
        tab(3);
        TextView coins = main.findViewById(R.id.jifenTxt);
        await("coins on the mine tab", () -> "0".equals(coins.getText().toString()));
        tab(2);
        awaitIn(locker, "磁吸 手机支架");
        // duijifenTxt trades the prize for its coin value: the row leaves 待兑换 and the server's
        // userPoints goes from 0 to 1180.
        tap(row(locker, "磁吸 手机支架"), R.id.duijifenTxt);
        awaitToast("兑换成功，获得1180幸运币");
        awaitIn(locker, "暂无数据");
        assertEquals("1180", call(key, "UserData").getAsJsonObject("data").get("userPoints").getAsString());

        tab(3);
        await("coins risen on the mine tab", () -> "1180".equals(coins.getText().toString()));
        // jifenView opens IntegralActivity, whose ledger lists the recycle entry as +1180.
        click(main, R.id.jifenView);
        IntegralActivity ledger = follow(main, IntegralActivity.class);
        awaitText(ledger, "回收 磁吸 手机支架");
        assertEquals("1180", ((TextView) ledger.findViewById(R.id.jifenTxt)).getText().toString());
        String entry = Screen.text(row(ledger.getWindow().getDecorView(), "回收 磁吸 手机支架"));
        assertTrue(entry, entry.endsWith(" | +1180"));
    }

    @Test
    public void inTransitShowsTrackingAndConfirmingCompletes() throws Exception {
        userWins("b2", "A");
        address("张三", "浙江省杭州市西湖区文三路1号");
        // Shipped by a direct SetPrize call; the prize is worth ￥59, so no freight is needed, and
        // 待收货 is still empty because the 30-second delay has not passed.
        call(key, "SetPrize", "GoodsOdd", firstOdd("GetDaiGoods"), "AddressOdd", firstOdd("GetAddress"), "NoteMessage", "");
        assertEquals(0, call(key, "GetShouGoods").getAsJsonObject("data").size());
        // With a zero delay, the next GetFaGoods or GetShouGoods moves the shipped item to 待收货 at
        // once with a tracking number in ShGoodsOdd.
        backend.shipDelaySeconds = 0;
        openLocker();
        View transit = page(2);
        awaitIn(transit, "磁吸 手机支架");
        assertTrue(Screen.text(transit), Screen.text(row(transit, "磁吸 手机支架")).startsWith("磁吸 手机支架 | 张三      "
                + PHONE + " | 浙江省杭州市西湖区文三路1号 | "));
        assertTrue(Screen.text(transit).contains("运输中（模拟物流，无快递服务）"));
        String track = call(key, "GetShouGoods").getAsJsonObject("data").getAsJsonObject(firstOdd("GetShouGoods")).get("ShGoodsOdd").getAsString();

        tap(row(transit, "磁吸 手机支架"), R.id.copyTxt);
        LogisticsActivity logistics = follow(main, LogisticsActivity.class);
        awaitText(logistics, "快递单号：" + track);
        String shown = Screen.text(logistics);
        // The newest trace entry comes first, so 快件运输中 appears above the submission entry.
        assertTrue(shown, shown.contains("快递状态：运输中") && shown.contains("仓库已出库，运单号" + track)
                && shown.indexOf("快件运输中") < shown.indexOf("发货申请已提交，仓库备货中"));

        // querenTxt confirms receipt, which moves the item from 待收货 to 已完成.
        tap(row(transit, "磁吸 手机支架"), R.id.querenTxt);
        awaitToast("确认收货成功");
        awaitIn(transit, "暂无数据");
        // A fresh activity is opened so that 已完成 is loaded after the confirmation.
        openLocker();
        View done = page(3);
        awaitIn(done, "磁吸 手机支架");
        assertTrue(Screen.text(done), Screen.text(row(done, "磁吸 手机支架")).startsWith("磁吸 手机支架 | ￥59 | 张三      "
                + PHONE + " | 浙江省杭州市西湖区文三路1号 | "));
        assertTrue(Screen.text(done).contains("已完成"));
    }

    @Test
    public void tabsReloadOnTheirEventsAndAreAddedOnce() throws Exception {
        agreed();
        key = loginAs(PHONE);
        View locker = openLocker();
        // All four pages start with 暂无数据 for a new user.
        for (int i = 0; i < 4; i++) awaitIn(page(i), "暂无数据");
        SlidingTabLayout strip = locker().getView().findViewById(R.id.slideTab);
        View sentPage = page(1);
        // Switching through every main tab and back must neither add the locker's tabs again (the
        // count stays 4) nor replace the 待发货 page.
        for (int i : new int[]{3, 0, 1, 2}) tab(i);
        assertEquals(4, strip.getTabCount());
        assertEquals("待兑换 | 待发货 | 待收货 | 已完成", Screen.text(strip));
        assertSame(sentPage, page(1));

        wins("b2", "A");
        // The prize was won after the locker loaded; RefreshEvent(1) is what brings it into 待兑换.
        EventBus.getDefault().post(new RefreshEvent(1));
        awaitIn(locker, "磁吸 手机支架");
        address("张三", "浙江省杭州市西湖区文三路1号");
        call(key, "SetPrize", "GoodsOdd", firstOdd("GetDaiGoods"), "AddressOdd", firstOdd("GetAddress"), "NoteMessage", "");
        // ReshDataEvent reloads 待发货, where the directly shipped prize now is.
        EventBus.getDefault().post(new ReshDataEvent(true));
        awaitIn(page(1), "磁吸 手机支架");
    }

    @Test
    public void addressRefusalsAndStalePrizesAreShown() throws Exception {
        userWins("b2", "A");
        View locker = openLocker();
        awaitIn(locker, "磁吸 手机支架");
        tap(row(locker, "磁吸 手机支架"), R.id.duigoodsTxt);
        Dialog none = shown(R.id.quedingTxt);
        await("empty address list", () -> text(none).contains("暂无数据"));
        // Confirming with no address toasts 请选择地址 and keeps the dialog open.
        click(none, R.id.quedingTxt);
        awaitToast("请选择地址");

        // The address is added on the server while the dialog is open; closing and reopening
        // reloads the list.
        address("王五", "新疆乌鲁木齐市天山区1号");
        click(none, R.id.closeImg);
        tap(row(locker, "磁吸 手机支架"), R.id.duigoodsTxt);
        Dialog remote = shown(R.id.quedingTxt);
        await("the remote address", () -> text(remote).contains("王五"));
        click(remote, R.id.quedingTxt);
        // The 新疆 address is refused: no note dialog follows and the address dialog stays open.
        awaitToast("偏远地区");
        assertNull(shown(R.id.textEdit));
        assertTrue(remote.isShowing());
        click(remote, R.id.closeImg);

        // The prize is exchanged by a direct call first, so the row still on screen is stale. The
        // app's exchange then gets 奖品不存在或已处理, and the coins stay at the 1180 from that first
        // exchange.
        call(key, "SetGoodsPrice", "GoodsOdd", firstOdd("GetDaiGoods"));
        tap(row(locker, "磁吸 手机支架"), R.id.duijifenTxt);
        awaitToast("奖品不存在或已处理");
        assertEquals("1180", call(key, "UserData").getAsJsonObject("data").get("userPoints").getAsString());
    }
}
