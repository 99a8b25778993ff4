/*
 * Drives the mine tab's service rows through real screens against the backend replacement: the
 * business cooperation form, the after-sales list with its request dialog, the privacy and user
 * agreement pages, and about-us. Each test logs in, opens home through LoginActivityTest.home(),
 * clicks the fourth tab bar child, then follows a row's click to the screen it starts. What the
 * app submitted is checked through the backend's private record list, read by reflection, since no
 * request returns it. completedOrder builds the shipped and received order that after-sales lists,
 * by calling the backend directly.
 */
package com.pelnovel.feiqu.activity;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.model.AppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's service rows: business cooperation, after-sales, and the pages. */
@RunWith(RobolectricTestRunner.class)
public class MineServicesTest extends AppTestCase {

    /**
     * Returns home with the mine tab shown; the service rows are clicked on this MainActivity's
     * own view tree.
     */
    private MainActivity mineTab(String phone) {
        agreed();
        loginAs(phone);
        MainActivity main = LoginActivityTest.home();   // the update to the backend's newer version declined
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        Screen.waitFor(() -> true);
        return main;
    }

    /**
     * Opens the mine tab as the given user, clicks the row with the given view id and returns the
     * activity that click started, typed as the expected screen.
     */
    private <T extends android.app.Activity> T openRow(String phone, int row, Class<T> screen) {
        MainActivity main = mineTab(phone);
        click(main, row);
        return follow(main, screen);
    }

    /** Fields the backend replacement recorded from SetBusiness / SetAfterSales (no call reads them back). */
    private static String recorded(String... keys) throws Exception {
        // Reads the backend's private "shop", then its "records" list. For each record in order it
        // takes every named key, then joins all the values with "|". So two records and two keys
        // give four values, and zero records give "".
        java.lang.reflect.Field f = backend.getClass().getDeclaredField("shop");
        f.setAccessible(true);
        Object shop = f.get(backend);
        f = shop.getClass().getDeclaredField("records");
        f.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (Object r : (List<?>) f.get(shop)) for (String k : keys) out.add(((JsonObject) r).get(k).getAsString());
        return String.join("|", out);
    }

    @Test
    public void businessFormIsSentAndTheScreenCloses() throws Exception {
        BusinessActivity form = openRow("13912340020", R.id.hezuoView, BusinessActivity.class);
        click(form, R.id.hezuoTypeView);
        // Choosing a type in the dialog closes it and writes the type's label into typeTxt, which
        // the submit then sends as CooperationType.
        click(dialog(), R.id.type2Txt);
        assertFalse(dialog().isShowing());
        assertEquals("渠道合作", ((TextView) form.findViewById(R.id.typeTxt)).getText().toString());
        type(form, R.id.nameEdit, "张三");
        type(form, R.id.phoneEdit, "13912340020");
        type(form, R.id.wxEdit, "zhangsan_wx");
        type(form, R.id.liuyanEdit, "想合作推广盲盒");
        click(form, R.id.submitTxt);
        // The success toast follows the backend's answer, so it is awaited rather than read at
        // once; the screen finishes after it.
        awaitToast("提交成功，我们会尽快与您联系");
        assertTrue(form.isFinishing());
        assertEquals("SetBusiness|张三|13912340020|zhangsan_wx|渠道合作|想合作推广盲盒",
                recorded("type", "Name", "userPhone", "userWx", "CooperationType", "CooperationMessage"));
    }

    @Test
    public void businessFormReportsTheFirstMissingField() throws Exception {
        BusinessActivity form = openRow("13912340021", R.id.hezuoView, BusinessActivity.class);
        // With every field empty, the name is the first check reached, so its message is the one
        // toasted.
        click(form, R.id.submitTxt);
        assertEquals("请填写您的姓名", toast());
        type(form, R.id.nameEdit, "李四");
        type(form, R.id.phoneEdit, "13912340021");
        type(form, R.id.wxEdit, "lisi");
        type(form, R.id.liuyanEdit, "留言");
        click(form, R.id.submitTxt);
        // All four texts are filled but no type is chosen, so validation stops at the type. The
        // form stays open, and an empty recorded("type") shows no SetBusiness reached the backend.
        assertEquals("请选择合作类型", toast());
        assertFalse(form.isFinishing());
        assertEquals("", recorded("type"));
    }

    /** A box prize bought, shipped and received; returns its name. */
    static String completedOrder(String key) throws Exception {
        // Sets one address, opens box b4 with option A paid through paidBox, and ships the prize
        // to that address. It then confirms receipt with SetAddrs and returns the ShGoodsText
        // title that the after-sales list shows.
        call(key, "SetAddress", "Address", "浙江省杭州市西湖区文三路1号", "AddressName", "王五", "AddressPhone", "13912340030");
        // This user has a single address, so the first key of GetAddress's data is its id; the
        // prize id below is taken the same way.
        String address = call(key, "GetAddress").getAsJsonObject("data").keySet().iterator().next();
        String goods = call(key, "NewopenBlind", "SecondaryID", "b4", "openedBoxOdd", "A", "PaymentID", paidBox(key, "b4", "A", ""))
                .getAsJsonObject("data").keySet().iterator().next();
        int delay = backend.shipDelaySeconds;
        // A zero delay makes the shipment listed by GetShouGoods straight away; the finally
        // restores the backend's delay so later tests see their usual wait.
        backend.shipDelaySeconds = 0;
        try {
            // Code "0" is the backend's success answer for SetPrize.
            assertEquals("0", call(key, "SetPrize", "GoodsOdd", goods, "AddressOdd", address, "NoteMessage", "").get("code").getAsString());
            JsonObject shipped = call(key, "GetShouGoods").getAsJsonObject("data").getAsJsonObject(goods);
            call(key, "SetAddrs", "ShGoodsOdd", shipped.get("ShGoodsOdd").getAsString());
            return shipped.get("ShGoodsText").getAsString();
        } finally {
            backend.shipDelaySeconds = delay;
        }
    }

    @Test
    public void afterSalesListsCompletedOrdersAndSendsARequest() throws Exception {
        String title = completedOrder(loginAs("13912340030"));
        AfterSalesActivity screen = openRow("13912340030", R.id.shouhouView, AfterSalesActivity.class);
        awaitText(screen, title);
        assertEquals("浙江省杭州市西湖区文三路1号\t\t\t13912340030",   // the address alone, then the phone
                Screen.text(((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.addressTxt)));
        ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.shenqingTxt).performClick();
        Dialog ask = dialog();
        // Confirming is refused twice in turn: first with no type chosen, then, after Rb2, with no
        // reason. Only the third try, with a reason typed, goes through.
        click(ask, R.id.quedingTxt);
        assertEquals("请选择类型", toast());
        click(ask, R.id.Rb2);
        click(ask, R.id.quedingTxt);
        assertEquals("请填写原因", toast());
        ((TextView) ask.findViewById(R.id.yuanyinEdit)).setText("尺寸不合适");
        click(ask, R.id.quedingTxt);
        awaitToast("售后申请已提交");
        assertFalse(ask.isShowing());
        // Rb2 is recorded as the return type, together with the typed reason.
        assertEquals("SetAfterSales|申请退货|尺寸不合适", recorded("type", "AfterSalesType", "AfterSalesInstructions"));
    }

    @Test
    public void afterSalesWithoutCompletedOrdersShowsTheEmptyView() {
        // A user with no completed order sees the list's empty text instead of rows.
        awaitText(openRow("13912340031", R.id.shouhouView, AfterSalesActivity.class), "暂无数据");
    }

    @Test
    public void privacyAgreementAndAboutUsOpenWithTheirContent() throws Exception {
        MainActivity main = mineTab("13912340040");
        // Each entry pairs the title the page must show with the html file it must load from the
        // backend.
        String[][] rows = {{"隐私政策", "PrivacyPolicy.html"}, {"用户协议", "UserAgreement.html"}};
        int[] ids = {R.id.yszcView, R.id.yhxyView};
        for (int i = 0; i < 2; i++) {
            click(main, ids[i]);
            WebActivity page = follow(main, WebActivity.class);
            awaitText(page, rows[i][0]);
            // The WebView is the last child of the content root's first child; the URL it last
            // loaded must be the backend address plus the file name.
            ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            String url = shadowOf((WebView) root.getChildAt(root.getChildCount() - 1)).getLastLoadedUrl();
            assertEquals(backend.url() + "/" + rows[i][1], url);
            // Fetching that URL directly shows the backend serves the page with the same title in
            // an h3.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>" + rows[i][0] + "</h3>"));
            }
        }
        // Waits for AppModel.aboutus to be filled before opening about-us, whose page text the
        // last assertion checks.
        await("the home tab's texts", () -> AppModel.aboutus != null && !AppModel.aboutus.isEmpty());
        click(main, R.id.aboutusView);
        AboutUsActivity about = follow(main, AboutUsActivity.class);
        awaitText(about, "关于我们");
        assertTrue(Screen.text(about).contains("飞趣盲盒：精选好物盲盒平台"));
    }
}
