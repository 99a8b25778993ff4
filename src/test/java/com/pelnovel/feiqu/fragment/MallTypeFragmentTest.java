/*
 * Tests the mall tab: category tabs come from the backend, each category page has its own
 * price-band sub-tabs, and tapping a product opens its details. tab clicks a child of a
 * SlidingTabLayout's strip, page returns the fragment that the pager's adapter gives for its
 * current item, and tap climbs from a text view to its itemView cell. The assertions split
 * Screen.text output on " | ".
 */
package com.pelnovel.feiqu.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.MainActivity;
import com.pelnovel.feiqu.activity.ProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MallTypeFragmentTest extends AppTestCase {

    @Test
    public void mallTabListsCategoriesOnceWithAdultLastThenBandsAndGoods() {
        agreed();
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(1).performClick();
        View mall = fragment(main.getSupportFragmentManager(), MallTypeFragment.class).getView();
        await("category tabs", () -> ((ViewPager) mall.findViewById(R.id.viewPage)).getAdapter() != null);
        // Five tabs are expected: three ordinary categories first in any order, then the two adult
        // categories; containsAll on each sublist checks the grouping but not the order within a
        // group.
        List<String> tabs = Arrays.asList(Screen.text(mall.findViewById(R.id.slideTab)).split(" \\| "));
        assertEquals(5, tabs.size());
        assertTrue(tabs.subList(0, 3).containsAll(Arrays.asList("数码电子", "家居生活", "奢侈精品")));
        assertTrue(tabs.subList(3, 5).containsAll(Arrays.asList("成人用品", "情趣生活")));

        tab(mall, tabs.indexOf("奢侈精品"));
        View luxury = page(mall).getView();
        // The luxury category has a single 全部 tab and no price bands.
        assertEquals("全部", Screen.text(luxury.findViewById(R.id.slideTab)));
        await("luxury goods", () -> Screen.text(luxury).contains("爱马仕 丝巾 | 69980 | ￥3499"));

        tab(mall, tabs.indexOf("数码电子"));
        View digital = page(mall).getView();
        // The digital category lists four price bands, with 全部 last.
        assertEquals("0-1万 | 1万-10万 | 10万-50万 | 50万+ | 全部", Screen.text(digital.findViewById(R.id.slideTab)));
        tab(digital, 1);
        View band = page(digital).getView();
        await("band 1万-10万", () -> Screen.text(band).equals("樱桃 机械键盘 | 17980 | ￥899"));
        tab(digital, 4);
        View all = page(digital).getView();
        // Each cell gives three texts (name, count, price), so 12 pieces means 4 goods in the 全部
        // band.
        await("all digital goods", () -> Screen.text(all).split(" \\| ").length == 12);
        assertTrue(Screen.text(all).contains("佳能 EOS R6 相机 | 599980 | ￥29999"));

        tab(mall, tabs.indexOf("家居生活"));
        View home = page(mall).getView();
        tab(home, 3);
        View empty = page(home).getView();
        // An empty band shows its empty-state text in place of cells.
        await("empty band", () -> Screen.text(empty).equals("暂无数据"));

        tap(all, "佳能 EOS R6 相机");
        ProductDetailsActivity details = follow(main, ProductDetailsActivity.class);
        assertEquals("佳能 EOS R6 相机", ((TextView) details.findViewById(R.id.nameTxt)).getText().toString());
    }

    /** Taps tab i of the SlidingTabLayout under root. */
    private static void tab(View root, int i) {
        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.slideTab)).getChildAt(0)).getChildAt(i).performClick();
        Screen.waitFor(() -> true);
    }

    private static Fragment page(View root) {
        ViewPager pager = root.findViewById(R.id.viewPage);
        // Returns the fragment the adapter gives for the pager's current position, which tab has
        // just changed.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Taps the grid cell that shows the given name. */
    private static void tap(View root, String name) {
        View v = find(root, name);
        while (v.getId() != R.id.itemView) v = (View) v.getParent();
        v.performClick();
    }
}
