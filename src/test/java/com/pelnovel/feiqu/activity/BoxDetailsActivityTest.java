/*
 * Robolectric tests that open the box detail screen from the home screen panel, from featured-box
 * dialogs and from an explicit intent, and check its goods against what the backend returns for
 * the same box and level. list reads the adapter's data, names reduces it to a sorted set of
 * names, pool asks the backend for the expected set, and page reads the text of the banner page in
 * view. Goods lists are compared as name sets, while banner checks go by index into the adapter's
 * list. Dialogs are found by their visible text among those ShadowDialog records as shown.
 */
package com.pelnovel.feiqu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.CommdiyBean;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoxDetailsActivityTest extends AppTestCase {

    /**
     * Returns an empty list while the recycler has no adapter, so polls such as
     * list(details).size() == 3 can run before the first reply without a null check.
     */
    private static List<CommdiyBean> list(BoxDetailsActivity details) {
        RecyclerView rv = details.findViewById(R.id.recyclerView);
        return rv.getAdapter() == null ? new ArrayList<>() : ((BoxDetailsActivity.MyQuickAdapter) rv.getAdapter()).getData();
    }

    /**
     * A TreeSet drops order and duplicates, so two lists with the same names in any order compare
     * equal; two goods sharing a name count once.
     */
    private static TreeSet<String> names(List<CommdiyBean> goods) {
        TreeSet<String> s = new TreeSet<>();
        for (CommdiyBean g : goods) s.add(g.getCommodityText());
        return s;
    }

    /** The names of a box's goods of one level, as the backend holds them. */
    private static TreeSet<String> pool(String box, String level) {
        // Box and level are concatenated straight into the JSON string; each value under data is
        // one good, and only its CommodityText is kept.
        JsonObject data = post("{\"type\":\"GetCommodity\",\"SecondaryID\":\"" + box + "\",\"CommodityLeve\":\"" + level + "\"}").getAsJsonObject("data");
        TreeSet<String> s = new TreeSet<>();
        for (String k : data.keySet()) s.add(data.getAsJsonObject(k).get("CommodityText").getAsString());
        return s;
    }

    private static String page(BoxDetailsActivity details) {
        Screen.waitFor(() -> true);
        BannerViewPager<?> banner = details.findViewById(R.id.bannerView);
        // The banner's first child holds, as its own first child, the RecyclerView of pages; these
        // casts fail if the banner's layout differs.
        RecyclerView pages = (RecyclerView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        // The banner's current item is used directly as the adapter position of the page in view.
        return Screen.text(pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView);
    }

    /**
     * Returns the first dialog that is still showing and whose text contains part, or null;
     * dialogs shown earlier and since dismissed are skipped.
     */
    private static Dialog shown(String part) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && Screen.text(d.getWindow().getDecorView()).contains(part)) return d;
        return null;
    }

    @Test
    public void panelOpensTheBoxWithItsLevelPoolsBannerPrizeAndRules() {
        agreed();
        MainActivity main = start(MainActivity.class);
        awaitText(main, "新人专享盒");
        click(main, R.id.hzView);
        BoxDetailsActivity details = follow(main, BoxDetailsActivity.class);
        // The 传说 pool of b1 holds three goods, so a size of 3 marks the load as done, and the
        // modulo-3 banner arithmetic below relies on that count.
        await("the 传说 pool", () -> list(details).size() == 3);
        assertEquals(pool("b1", "传说"), names(list(details)));
        BannerViewPager<?> banner = details.findViewById(R.id.bannerView);
        banner.stopLoop(); // its 3 s turn would race the arrows on a slow machine
        int at = banner.getCurrentItem();
        assertTrue(page(details).startsWith(list(details).get(at).getCommodityText()));

        click(details, R.id.pageRightImg);
        // One step right wraps from the last good to the first: from at = 2 the expected item is
        // (2 + 1) % 3 = 0.
        assertEquals((at + 1) % 3, banner.getCurrentItem());
        assertTrue(page(details).startsWith(list(details).get((at + 1) % 3).getCommodityText()));
        click(details, R.id.pageLeftImg);
        click(details, R.id.pageLeftImg);
        // Two steps left from at + 1 land on at - 1, written as (at + 2) % 3 to stay non-negative:
        // from at = 0 the banner goes 1, 0, then 2.
        assertEquals((at + 2) % 3, banner.getCurrentItem());

        click(details, R.id.view2);
        // Switching the level tab replaces the list, so the wait compares whole name sets rather
        // than a count.
        await("the 史诗 pool", () -> names(list(details)).equals(pool("b1", "史诗")));
        assertTrue(page(details).startsWith(list(details).get(0).getCommodityText()));
        click(details, R.id.view5);
        await("the 普通 pool", () -> names(list(details)).equals(pool("b1", "普通")));

        Screen.waitFor(() -> true);
        // The good is read before the tap so its name can be looked for on the product screen.
        CommdiyBean prize = list(details).get(0);
        ((RecyclerView) details.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemView).performClick();
        ProductDetailsActivity product = follow(details, ProductDetailsActivity.class);
        assertTrue(Screen.text(product).contains(prize.getCommodityText()));

        click(details, R.id.rightView);
        PlayingMethodActivity rules = follow(details, PlayingMethodActivity.class);
        // The rules screen must show exactly the systValues of data.code2 in the backend's
        // NewGetMessage reply.
        String text = post("{\"type\":\"NewGetMessage\"}").getAsJsonObject("data").getAsJsonObject("code2").get("systValues").getAsString();
        assertEquals(text, ((TextView) rules.findViewById(R.id.contentTxt)).getText().toString());
    }

    @Test
    public void featuredBoxesShowOneAfterTheOtherAndOpenTheirBoxes() {
        agreed();
        MainActivity main = start(MainActivity.class);
        // The featured dialogs come up one at a time: the second is looked up only after the first
        // is closed.
        await("the first featured box", () -> shown("数码潮玩盒 上新") != null);
        Dialog first = shown("数码潮玩盒 上新");
        click(first, R.id.closeImg);
        assertFalse(first.isShowing());
        Dialog second = shown("轻奢臻品盒 限时开启");
        click(second, R.id.itemView);
        assertFalse(second.isShowing());
        BoxDetailsActivity luxury = follow(main, BoxDetailsActivity.class);
        assertEquals("b4", luxury.getIntent().getStringExtra("id"));
        // For b4 the fifth level's tab and radio button are hidden, and the fourth button shows
        // 60.43%.
        assertEquals(View.GONE, luxury.findViewById(R.id.rb5).getVisibility());
        assertEquals(View.GONE, luxury.findViewById(R.id.view5).getVisibility());
        assertEquals("60.43%", ((RadioButton) luxury.findViewById(R.id.rb4)).getText().toString());
        await("the 传说 pool of b4", () -> names(list(luxury)).equals(pool("b4", "传说")));

        // opening the first box instead: the second follows when the home screen is back
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        await("the first featured box again", () -> shown("数码潮玩盒 上新") != null);
        click(shown("数码潮玩盒 上新"), R.id.itemView);
        // Tapping the first dialog's item starts the box screen with that box's id and title as
        // extras.
        Intent box = nextStarted();
        assertEquals("b2", box.getStringExtra("id"));
        assertEquals("数码潮玩盒 上新", box.getStringExtra("title"));
        // The second dialog stays hidden while the box is being opened; pausing and resuming the
        // home screen brings it up.
        assertNull(shown("轻奢臻品盒 限时开启"));
        again.pause().resume();
        assertNotNull(shown("轻奢臻品盒 限时开启"));
    }

    @Test
    public void anUnknownBoxShowsTheRefusal() {
        // The id b9 must draw the 盲盒不存在 toast and leave the list empty, whether the adapter is
        // missing or holds no data.
        BoxDetailsActivity details = start(BoxDetailsActivity.class, new Intent().putExtra("id", "b9").putExtra("title", "旧盒"));
        awaitToast("盲盒不存在");
        assertTrue(list(details).isEmpty());
    }

    @Test
    public void aLevelReplyArrivingAfterAnotherTabWasCheckedOnlyFillsItsCache() {
        BoxDetailsActivity details = start(BoxDetailsActivity.class, new Intent().putExtra("id", "b1").putExtra("title", "新人专享盒"));
        await("the 传说 pool", () -> names(list(details)).equals(pool("b1", "传说")));
        details.findViewById(R.id.view2).performClick();   // 史诗 asked for
        details.findViewById(R.id.view1).performClick();   // back to 传说 before its reply
        // Once the calls settle, the late 史诗 reply must neither replace the 传说 list nor move the
        // checked button.
        awaitCalls();
        assertTrue(((RadioButton) details.findViewById(R.id.rb1)).isChecked());
        assertEquals(pool("b1", "传说"), names(list(details)));
        // No await follows this tap, so the 史诗 names must already be at hand, which holds only if
        // the late reply was kept.
        click(details, R.id.view2);
        assertEquals(pool("b1", "史诗"), names(list(details)));   // from the filled cache
    }
}
