/*
 * Drives a paid box opening from the home carousel to the prize dialog and checks each result
 * against the backend. The PaidPayTask shadow makes every payment report success. payAndOpen logs
 * a new user in, selects a card and a draw option, pays, and returns the dialog that lists the
 * prizes. It also stores main, pay and key, which the tests and locker read afterwards, so it must
 * run first. The tests cover collecting prizes to the locker together with a collected word,
 * swapping one prize for an alternative, and a single draw that ends the newcomer offer.
 */
package com.pelnovel.feiqu.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.PaidPayTask;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.MainActivity;
import com.pelnovel.feiqu.activity.PaymentActivity;
import com.pelnovel.feiqu.bean.ExchangeBean;
import com.pelnovel.feiqu.bean.PelnovelBean;
import com.pelnovel.feiqu.fragment.HomeFragmentTest;
import com.pelnovel.feiqu.fragment.child.OrderFragment1;
import com.pelnovel.feiqu.utils.MMKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.host.Screen;

import static com.pelnovel.feiqu.fragment.HomeFragmentTest.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Opening behind a paid payment: the payment service is played as paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidPayTask.class)
public class OpenDialogTest extends AppTestCase {
    /**
     * Set by payAndOpen; the tests read it later to check which view_pager page is current after
     * the dialogs close.
     */
    private MainActivity main;
    private PaymentActivity pay;
    /**
     * The user key that loginAs returns; every backend query built in this class sends it as
     * UserKey.
     */
    private String key;

    /** A new user pays the option (0 = one draw, 1 = three) of the home carousel's card and the opening dialog shows its prizes. */
    private Dialog payAndOpen(int card, int option) {
        agreed();
        key = loginAs("13922220001");
        MMKUtils.putString(MMKUtils.PAY_ISKNOW, "YES");
        MMKUtils.putString(MMKUtils.PAY_ISKNOW_ONE, "YES");
        main = start(MainActivity.class);
        // Waiting for the newcomer box's text ensures the carousel data is bound before it is
        // scrolled.
        awaitText(main, "新人专享盒");
        ((RecyclerView) main.findViewById(R.id.flowView)).smoothScrollToPosition(card);
        // The panel's name must match the chosen card's SecondaryText before kaiheImg is clicked;
        // clicking earlier could open the previously selected card.
        await("the card in the panel", () -> HomeFragmentTest.text(main, R.id.nameTxt).equals(cards(main).get(card).getSecondaryText()));
        click(main, R.id.kaiheImg);
        pay = follow(main, PaymentActivity.class);
        // Waiting for an option's text means the option rows are laid out;
        // findViewHolderForAdapterPosition returns null for rows that are not.
        awaitText(pay, "超凡二十抽");
        ((RecyclerView) pay.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(option).itemView.performClick();
        click(pay, R.id.cb);
        click(pay, R.id.payTxt);
        // The prize dialog is recognised by its numTxt view once that text carries the prize
        // heading.
        await("the opening dialog", () -> showing(R.id.numTxt) != null && text(showing(R.id.numTxt)).contains("获得奖品"));
        return showing(R.id.numTxt);
    }

    /** The latest shown dialog holding the view id. */
    private static Dialog showing(int id) {
        // Walks from newest to oldest so the latest dialog wins when several hold the id; hidden
        // dialogs are skipped, and null means none matched.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(id) != null) return all.get(i);
        }
        return null;
    }

    private static String text(Dialog d) {
        return Screen.text(d.getWindow().getDecorView());
    }

    private static View row(Dialog d, int list, int i) {
        return ((RecyclerView) d.findViewById(list)).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Returns the GetDaiGoods data object: one entry per prize in the locker, keyed by item.
     */
    private JsonObject locker() {
        return post("{\"type\":\"GetDaiGoods\",\"UserKey\":\"" + key + "\"}").getAsJsonObject("data");
    }

    private static List<String> names(JsonObject items) {
        List<String> l = new ArrayList<>();
        // Sorting makes the list independent of JSON key order, so two lists can be compared with
        // equals.
        for (String k : items.keySet()) l.add(items.getAsJsonObject(k).get("DaiGoodsText").getAsString());
        Collections.sort(l);
        return l;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.nameTxt)).getText().toString();
    }

    @Test
    public void paidOpeningShowsPrizesWordAndCollectsToTheLocker() {
        // Card 0 is the newcomer box; option 1 asks for three draws.
        Dialog open = payAndOpen(0, 1);
        assertTrue(text(open).contains("恭喜 获得奖品(3件)"));
        JsonObject won = locker();
        assertEquals(3, won.size());
        for (String name : names(won)) assertTrue(text(open).contains(name));
        await("the collected word", () -> showing(R.id.closeImg) != null);
        // The word dialog reads "恭喜获得 | " followed by the word; removing that prefix leaves only
        // the word, which the toast must repeat.
        String word = text(showing(R.id.closeImg)).replace("恭喜获得 | ", "");
        assertEquals("恭喜获得集字:" + word, toast());
        JsonObject words = post("{\"type\":\"SchoolQuery\",\"UserKey\":\"" + key + "\"}").getAsJsonObject("data").getAsJsonObject("code1");
        int total = 0;
        // code1 maps each word to its count; summing the counts to 1 shows this opening added
        // exactly one word.
        for (String k : words.keySet()) total += words.get(k).getAsInt();
        assertEquals(1, total);
        click(showing(R.id.closeImg), R.id.closeImg);

        click(open, R.id.getTxt);
        Dialog notice = showing(R.id.quedingTxt);
        assertTrue(text(notice).contains("商品已放入待兑换列表，立即前往仓库兑换?"));
        click(notice, R.id.quedingTxt);
        assertFalse(open.isShowing());
        assertTrue(pay.isFinishing());
        // Confirming the notice closes the prize dialog, finishes the payment screen and moves
        // view_pager to page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // The locker list fills asynchronously, so the test waits until its adapter holds all
        // three prizes.
        await("the locker's prizes", () -> {
            OrderFragment1.MyQuickAdapter rows = lockerRows(main.getWindow().getDecorView());
            return rows != null && rows.getItemCount() == 3;
        });
        List<String> shown = new ArrayList<>();
        for (ExchangeBean b : lockerRows(main.getWindow().getDecorView()).getData()) shown.add(b.getDaiGoodsText());
        Collections.sort(shown);
        assertEquals(names(won), shown);
    }

    private static OrderFragment1.MyQuickAdapter lockerRows(View v) {
        // Depth-first search returning the first RecyclerView whose adapter is the locker's, or
        // null; the loop's instanceof check makes it stop at leaf views.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof OrderFragment1.MyQuickAdapter) {
            return (OrderFragment1.MyQuickAdapter) ((RecyclerView) v).getAdapter();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            OrderFragment1.MyQuickAdapter found = lockerRows(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void onePrizeSwappedForAnAlternative() {
        Dialog open = payAndOpen(0, 1);
        // The swap button becomes visible only after the alternatives have loaded.
        await("swap candidates", () -> open.findViewById(R.id.changeTxt).getVisibility() == View.VISIBLE);
        // Sorted locker names before any swap; the cancelled swap must leave them unchanged.
        List<String> before = names(locker());
        click(open, R.id.changeTxt);                    // no alternative picked yet
        assertEquals("请先选中要更换与被更换的商品", toast());

        row(open, R.id.recyclerView2, 0).performClick();
        Screen.waitFor(() -> true);
        click(open, R.id.changeTxt);
        click(showing(R.id.notishiTxt), R.id.zhidaoTxt);  // cancelled: nothing changes
        assertEquals(before, names(locker()));

        click(open, R.id.changeTxt);
        // Clicking notishiTxt confirms the swap, whereas zhidaoTxt above cancelled it.
        click(showing(R.id.notishiTxt), R.id.notishiTxt);
        await("the swap notice", () -> showing(R.id.quedingTxt) != null);
        assertTrue(text(showing(R.id.quedingTxt)).contains("更换成功商品已放入待兑换列表"));
        // Builds the expected locker by putting the chosen alternative in place of the first won
        // prize, then sorting. For example, with [A, B, C], prize row 0 = B and alternative X, the
        // list becomes [A, X, C] and then [A, C, X].
        before.set(before.indexOf(name(row(open, R.id.recyclerView1, 0))), name(row(open, R.id.recyclerView2, 0)));
        Collections.sort(before);
        assertEquals(before, names(locker()));         // the first prize (preselected) became the alternative
        click(showing(R.id.quedingTxt), R.id.quxiaoTxt);  // declined: the payment screen closes
        assertTrue(pay.isFinishing());
        // Declining leaves view_pager on page 0, unlike the first test, where confirming moved it
        // to page 2.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void singleDrawOffersNoSwapAndEndsTheNewcomerOffer() {
        // Card 1 with option 0 is a single draw.
        Dialog open = payAndOpen(1, 0);                 // not the newcomer box
        assertTrue(text(open).contains("恭喜 获得奖品(1件)"));    // no alternatives asked for
        assertEquals(View.GONE, open.findViewById(R.id.changeTxt).getVisibility());
        assertEquals(1, locker().size());
        // any opening ends the newcomer offer: the carousel drops it, a new start keeps it gone, and it can't be bought
        assertEquals(3, cards(main).size());
        MainActivity again = start(MainActivity.class);
        await("the boxes", () -> cards(again).size() == 3);
        for (PelnovelBean b : cards(again)) assertFalse(b.getBlindText().contains("新人"));
        // A direct payment request for box b1 is refused by the backend with the once-only
        // message.
        assertEquals("新人盒每位用户仅可开启一次", post("{\"type\":\"CreatePayment\",\"UserKey\":\"" + key
                + "\",\"SecondaryID\":\"b1\",\"openedBoxOdd\":\"A\",\"couponText\":\"\"}").get("msg").getAsString());
    }
}
