/*
 * Drives the product details screen through the app's own UI and checks the backend's state
 * afterwards through post replies, read with data and first. The four tests cover a lucky-coin
 * exchange, a box prize whose purchase is cancelled at payment, a purchase that completes under
 * the PaidPayTask shadow, and the refusals an exchange can meet. Each test calls agreed(), usually
 * logs in and stores an address, then opens the details screen either from the mall tab through
 * fromMall or from a box's goods list. chooseAddressAndNote answers the two dialogs each exchange
 * or purchase passes through, in order: first the address list, then the note editor.
 */
package com.pelnovel.feiqu.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.PaidPayTask;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.fragment.MallTypeFragment;
import com.pelnovel.feiqu.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest extends AppTestCase {
    @Test
    public void exchangeWithLuckyCoinsLowersTheCoinsOnTheMineTab() {
        agreed();
        String key = loginAs("13800001234");
        address(key, "北京市朝阳区建国路1号");
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        // The balance is read from MineFragment's jifenTxt, which exists only after the tab click
        // above has shown that fragment.
        TextView coins = fragment(main.getSupportFragmentManager(), MineFragment.class).getView().findViewById(R.id.jifenTxt);
        // 128000 is the balance this account starts with; the exchange below is checked against
        // it.
        await("coins 128000", () -> coins.getText().toString().equals("128000"));

        ProductDetailsActivity details = fromMall(main, "爱马仕 丝巾");
        // Screen.text joins the visible texts with " | ", so this prefix pins their order: name,
        // the coin price 69980, the original price, stock 5, then the description.
        assertTrue(Screen.text(details).startsWith("爱马仕 丝巾 | 幸运币： | 69980 | 原价：￥3499 | 库存：5 | 爱马仕 丝巾，官方正品"));
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.linearImgsView)).getChildCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.mBanner).getVisibility());
        // A mall product has no open-box button; the box prize in the next test shows the opposite
        // case.
        assertEquals(View.GONE, details.findViewById(R.id.kaiheTxt).getVisibility());

        click(details, R.id.duihuanTxt);
        chooseAddressAndNote("北京市朝阳区建国路1号", "周末送");
        awaitToast("兑换成功，等待发货");
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        // 128000 − 69980 = 58020, so the price is taken off exactly once, and the mine tab shows
        // the new balance after it is selected again.
        await("coins 58020", () -> coins.getText().toString().equals("58020"));
        assertEquals("58020", data(post("{\"type\":\"UserData\",\"UserKey\":\"" + key + "\"}")).get("userPoints").getAsString());
        // first() takes the first entry of GetFaGoods' data, the item now waiting to ship.
        JsonObject shipped = first(post("{\"type\":\"GetFaGoods\",\"UserKey\":\"" + key + "\"}"));
        assertEquals("爱马仕 丝巾", shipped.get("FaGoodsText").getAsString());
        // An exchange records its price with the 幸运币 suffix, while a paid purchase records it as ￥
        // (see the third test).
        assertEquals("69980幸运币", shipped.get("FaGoodsPrice").getAsString());
    }

    @Test
    public void directPurchaseOfABoxPrizeStaysUnpaid() {
        agreed();
        String key = loginAs("13900000001");
        address(key, "上海市浦东新区世纪大道2号");
        MainActivity main = start(MainActivity.class);
        awaitText(main, "数码潮玩盒");
        click(main, R.id.hzView);
        BoxDetailsActivity box = follow(main, BoxDetailsActivity.class);
        View list = box.findViewById(R.id.recyclerView);
        // The box's goods load asynchronously, so the first row is waited for before its name is
        // read.
        await("box goods", () -> list.findViewById(R.id.itemView) != null);
        // The name is captured before the click so that the details screen can be checked against
        // the row that opened it.
        String name = ((TextView) list.findViewById(R.id.contentTxt)).getText().toString();
        list.findViewById(R.id.itemView).performClick();
        ProductDetailsActivity details = follow(box, ProductDetailsActivity.class);
        assertEquals(name, ((TextView) details.findViewById(R.id.nameTxt)).getText().toString());
        // A box prize has no exchange button and no coin price, but it does show the open-box
        // button.
        assertEquals(View.GONE, details.findViewById(R.id.duihuanTxt).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.jifenTxt).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.kaiheTxt).getVisibility());

        click(details, R.id.goumaiTxt);
        chooseAddressAndNote("上海市浦东新区世纪大道2号", "");
        // Without the PaidPayTask shadow, the payment ends with the cancellation toast and nothing
        // is recorded, as the next line checks.
        awaitToast("用户中途取消");
        assertEquals(0, data(post("{\"type\":\"GetFaGoods\",\"UserKey\":\"" + key + "\"}")).size());
        click(details, R.id.kaiheTxt);
        // The open-box button closes the details screen.
        assertTrue(details.isFinishing());
    }

    /**
     * The payment runs under the PaidPayTask shadow, and this test expects it to complete so that
     * the purchase is recorded.
     */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidPurchaseIsRecordedAndShowsTheBackendMessage() {
        agreed();
        String key = loginAs("13900000002");
        address(key, "广州市天河区体育西路3号");
        MainActivity main = start(MainActivity.class);
        ProductDetailsActivity details = fromMall(main, "北欧 陶瓷马克杯");
        click(details, R.id.goumaiTxt);
        chooseAddressAndNote("广州市天河区体育西路3号", "请包装好");
        // This checks ShadowToast.showedToast, which matches any toast shown so far, not only the
        // latest one.
        await("purchase message", () -> ShadowToast.showedToast("购买成功，等待发货"));
        JsonObject shipped = first(post("{\"type\":\"GetFaGoods\",\"UserKey\":\"" + key + "\"}"));
        assertEquals("北欧 陶瓷马克杯", shipped.get("FaGoodsText").getAsString());
        assertEquals("￥49", shipped.get("FaGoodsPrice").getAsString());
        // The search reply reports the mug's shoppingCount as 199 after this purchase.
        assertEquals("199", first(post("{\"type\":\"GetSearch\",\"SearchContent\":\"马克杯\"}")).get("shoppingCount").getAsString());
        // Paying with money leaves the lucky coins untouched, at 0.
        assertEquals("0", data(post("{\"type\":\"UserData\",\"UserKey\":\"" + key + "\"}")).get("userPoints").getAsString());
    }

    @Test
    public void exchangeRefusalsAreShown() {
        agreed();
        MainActivity main = start(MainActivity.class);
        ProductDetailsActivity details = fromMall(main, "北欧 陶瓷马克杯");
        click(details, R.id.duihuanTxt);
        // A guest who taps exchange is told to log in, yet an address dialog still opens;
        // confirming it with no row picked toasts 请选择地址.
        awaitToast("请先登录");
        click(dialog(), R.id.quedingTxt);
        assertEquals("请选择地址", toast());
        click(dialog(), R.id.closeImg);

        String key = loginAs("13900000003");
        // This first address is in a remote region, so confirming it is refused below.
        address(key, "新疆乌鲁木齐市天山区1号");
        click(details, R.id.duihuanTxt);
        Dialog addresses = dialog();
        await("address", () -> Screen.text(addresses.getWindow().getDecorView()).contains("新疆乌鲁木齐市天山区1号"));
        click(addresses, R.id.quedingTxt);
        awaitToast("偏远地区");
        // The refusal keeps the address dialog open, so it is closed by hand before the next
        // attempt.
        assertTrue(addresses.isShowing());
        click(addresses, R.id.closeImg);

        // A second address is added, and the exchange gets past the address check only to meet the
        // balance check.
        address(key, "杭州市西湖区文三路4号");
        click(details, R.id.duihuanTxt);
        chooseAddressAndNote("杭州市西湖区文三路4号", "");
        awaitToast("幸运币不足");
        // A refused exchange changes nothing: the balance stays 0 and the shipping list stays
        // empty.
        assertEquals("0", data(post("{\"type\":\"UserData\",\"UserKey\":\"" + key + "\"}")).get("userPoints").getAsString());
        assertEquals(0, data(post("{\"type\":\"GetFaGoods\",\"UserKey\":\"" + key + "\"}")).size());
    }

    /** In the address dialog: picks the row showing the address, confirms, then types the note and confirms. */
    private static void chooseAddressAndNote(String address, String note) {
        Dialog addresses = dialog();
        View root = addresses.getWindow().getDecorView();
        // The address list loads asynchronously, so the row is waited for before it is searched.
        await("address " + address, () -> Screen.text(root).contains(address));
        // find returns the view holding the text; climbing its parents up to R.id.itemView reaches
        // the clickable row.
        View row = find(root, address);
        while (row.getId() != R.id.itemView) row = (View) row.getParent();
        row.performClick();
        click(addresses, R.id.quedingTxt);
        // The note dialog opens after the address dialog, so the wait is for a different top
        // dialog that has textEdit.
        await("note dialog", () -> dialog() != addresses && dialog().findViewById(R.id.textEdit) != null);
        Dialog edit = dialog();
        ((TextView) edit.findViewById(R.id.textEdit)).setText(note);
        // An empty note is allowed; notishiTxt confirms it and starts the exchange or purchase.
        click(edit, R.id.notishiTxt);
    }

    private ProductDetailsActivity fromMall(MainActivity main, String name) {
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(1).performClick();
        // Tab 1 is the mall, and its MallTypeFragment view is searched for the product name.
        View mall = fragment(main.getSupportFragmentManager(), MallTypeFragment.class).getView();
        await(name + " in the mall", () -> Screen.text(mall).contains(name));
        awaitCalls(); // a guest's refused locker loads toast no later check
        // As in chooseAddressAndNote, the text view is climbed up to its itemView row before
        // clicking.
        View v = find(mall, name);
        while (v.getId() != R.id.itemView) v = (View) v.getParent();
        v.performClick();
        return follow(main, ProductDetailsActivity.class);
    }

    private static void address(String key, String address) {
        // This stores an address with a fixed recipient name and phone; a code other than "0"
        // fails the test at once.
        assertEquals("0", post("{\"type\":\"SetAddress\",\"UserKey\":\"" + key + "\",\"AddressName\":\"张三\",\"AddressPhone\":\"13911112222\",\"Address\":\""
                + address + "\"}").get("code").getAsString());
    }

    private static JsonObject data(JsonObject reply) {
        return reply.getAsJsonObject("data");
    }

    private static JsonObject first(JsonObject reply) {
        // Returns the value of the data object's first entry; an empty data object makes
        // iterator().next() throw NoSuchElementException.
        return data(reply).entrySet().iterator().next().getValue().getAsJsonObject();
    }
}
