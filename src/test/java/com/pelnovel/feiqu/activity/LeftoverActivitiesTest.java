/*
 * Robolectric tests for screens started directly by intent: the prize opening screen, the order
 * list, the two ranking lists, the sign-in list and a dialog shown over it. launch builds the
 * intent from alternating key and value strings, row returns a laid-out list row or null, and
 * firstPrize reads the first entry of an account's GetDaiGoods reply. Tests poll until the rows
 * they read exist, since a row appears only after layout.
 */
package com.pelnovel.feiqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.dialog.OpenShiwanDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens from other versions that nothing in the app starts, each started by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverActivitiesTest extends AppTestCase {

    private static <T extends android.app.Activity> T launch(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as key, value pairs; an odd count would read past the array at extras[k +
        // 1].
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return start(cls, i);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(android.app.Activity a, int list, int position) {
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position);
        // A position not yet laid out has no holder, so null is returned and the awaits below poll
        // until the row appears.
        return h == null ? null : h.itemView;
    }

    private static String firstPrize(String key) {
        // Takes the first entry of data in the reply's order; an empty data object throws on
        // next().
        return call(key, "GetDaiGoods").getAsJsonObject("data").entrySet().iterator().next().getValue().getAsJsonObject().get("DaiGoodsText").getAsString();
    }

    /** Phone-sized: on Robolectric's 470 px screen the replacement row leaves the prize grid no height. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void openActivityShowsThePrizeAndSwapsIt() throws Exception {
        String key = loginAs("13912340050");
        // paidBox gives the PaymentID of a paid order for box b4 and A, from which the screen
        // loads the prize.
        OpenActivity open = launch(OpenActivity.class, "id", "b4", "openedBoxOdd", "A", "PaymentID", paidBox(key, "b4", "A", ""));
        awaitText(open, "恭喜获得奖品(1件)");
        String shown = Screen.text(open);
        // The header must come first and the prize name, followed by a price, must appear; the
        // first argument prints the whole screen text on failure.
        assertTrue(shown, shown.startsWith("领取奖品 | 恭喜获得奖品(1件) | - ") && shown.contains(" - | " + firstPrize(key) + " | ￥"));
        await("replacements", () -> open.findViewById(R.id.changeView).getVisibility() == View.VISIBLE && row(open, R.id.recyclerView2, 0) != null);

        // A prize row and a replacement row are both selected before the change is tapped and
        // confirmed in the dialog.
        row(open, R.id.recyclerView1, 0).performClick();
        row(open, R.id.recyclerView2, 0).performClick();
        Screen.waitFor(() -> true);
        String swap = ((TextView) row(open, R.id.recyclerView2, 0).findViewById(R.id.nameTxt)).getText().toString();
        click(open, R.id.changeTxt);
        click(dialog(), R.id.notishiTxt);
        awaitToast("更换成功商品已放入待兑换列表");
        assertTrue(open.isFinishing());
        // After the swap the account's first pending prize is the chosen replacement.
        assertEquals(swap, firstPrize(key));
    }

    @Test
    public void openActivityRefusesMissingExtrasAndAnUnpaidOrder() {
        // With no extras the screen toasts the server error text and finishes itself.
        OpenActivity bare = launch(OpenActivity.class);
        awaitToast("服务器异常,请联系客服");
        assertTrue(bare.isFinishing());

        String key = loginAs("13912340051");
        // The order is created but never paid, so opening it is refused, the change row stays
        // hidden and no prize is added.
        String unpaid = call(key, "CreatePayment", "SecondaryID", "b2", "openedBoxOdd", "A", "couponText", "").getAsJsonObject("data").get("PaymentID").getAsString();
        OpenActivity open = launch(OpenActivity.class, "id", "b2", "openedBoxOdd", "A", "PaymentID", unpaid);
        awaitToast("订单未支付");
        assertEquals(View.GONE, open.findViewById(R.id.changeView).getVisibility());
        assertEquals(0, call(key, "GetDaiGoods").getAsJsonObject("data").size());
    }

    @Test
    public void orderListOpensOnTheTabItsExtraNames() throws Exception {
        String done = MineServicesTest.completedOrder(loginAs("13912340052"));
        // The type extra 3 selects pager index 3, the 已完成 tab in the header order checked below,
        // which must list the completed order.
        OrderListActivity orders = start(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", 3));
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.viewPage)).getCurrentItem());
        awaitText(orders, done);
        assertTrue(Screen.text(orders).startsWith("我的订单 | 待兑换 | 待发货 | 待收货 | 已完成"));
    }

    @Test
    public void rankingsShowTheTopThreeAndTheRestFromFour() {
        PointsRankingActivity points = launch(PointsRankingActivity.class);
        // The top three fill the name fields as name, newline, score; the list starts at rank 4,
        // so position p shows rank p + 4, e.g. position 1 shows 5 in the spend list.
        await("lucky coins", () -> text(points, R.id.name1Txt).equals("幸运星\n128000幸运币") && row(points, R.id.recyclerView, 0) != null);
        assertEquals("欧皇本皇\n52000幸运币", text(points, R.id.name3Txt));
        assertEquals("4 | 用户：盲盒小白 | 幸运币：9800", Screen.text(row(points, R.id.recyclerView, 0)));

        SpendRankingActivity spend = launch(SpendRankingActivity.class);
        await("spending", () -> text(spend, R.id.name1Txt).equals("幸运星\n25800￥") && row(spend, R.id.recyclerView, 1) != null);
        assertEquals("欧皇本皇\n9900￥", text(spend, R.id.name3Txt));
        assertEquals("5 | 用户：潮玩收藏家 | 金额：1200￥", Screen.text(row(spend, R.id.recyclerView, 1)));
    }

    /** The backend replacement ranks its five seeded users at least, so a one-entry reply is set up. */
    @Test
    public void spendRankingWithFewerThanThreeKeepsTheEmptySlots() {
        reply("GetConsumption", "{\"code\":\"0\",\"msg\":\"成功\",\"data\":{\"7\":{\"userPicture\":\"img/a.png\",\"ConCount\":\"66\",\"ConName\":\"独一位\"}}}");
        SpendRankingActivity spend = launch(SpendRankingActivity.class);
        await("the one entry", () -> text(spend, R.id.name1Txt).equals("独一位\n66￥"));
        // The concatenation is empty only if both the second and third slots kept empty text.
        assertEquals("", text(spend, R.id.name2Txt) + text(spend, R.id.name3Txt));
        assertTrue(Screen.text(spend).contains("暂无数据"));
    }

    @Test
    public void signInShowsFifteenDays() {
        SignInActivity signIn = launch(SignInActivity.class);
        // The count is read before any wait, so the fifteen rows do not depend on a reply.
        assertEquals(15, ((RecyclerView) signIn.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        awaitText(signIn, "每日签到");
        // Row p shows day p + 1: row 0 is 1天 and row 14 is 15天, which also carries 未签.
        assertEquals("1天 | 30", Screen.text(row(signIn, R.id.recyclerView, 0)));
        assertEquals("3天 | 50 | 签到", Screen.text(row(signIn, R.id.recyclerView, 2)));
        assertEquals("15天 | ￥60 | 未签", Screen.text(row(signIn, R.id.recyclerView, 14)));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void trialDialogSendsTheChosenSwap() {
        loginAs("13912340053");
        SignInActivity host = launch(SignInActivity.class);
        // The sign-in screen serves only as the host activity for the dialog, which is opened for
        // b1 with B.
        new OpenShiwanDialog().showDialog(host, "b1", "B");
        Dialog open = dialog();
        RecyclerView alternatives = open.findViewById(R.id.recyclerView2);
        await("replacements", () -> open.findViewById(R.id.changeView).getVisibility() == View.VISIBLE && alternatives.getChildCount() > 0);
        alternatives.getChildAt(0).findViewById(R.id.itemView).performClick();
        click(open, R.id.changeTxt);
        awaitToast("奖品不存在或已处理");   // sent: the backend keeps no trial prize to swap
    }
}
