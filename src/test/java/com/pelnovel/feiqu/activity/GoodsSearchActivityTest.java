/*
 * Robolectric tests of the goods search screen, reached through the mall tab's search icon, judged
 * by the text of the result list. As the expected strings show, Screen.text joins visible texts
 * with " | ", so one result row reads as name | price and the number of parts counts the rows. The
 * last test reads the adapter's data directly to show that a double tap lists a match once.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.GoodsBean;
import com.pelnovel.feiqu.fragment.MallTypeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoodsSearchActivityTest extends AppTestCase {

    @Test
    public void keywordListsMatchingGoodsAndOpensDetails() {
        GoodsSearchActivity search = openSearch();
        type(search, R.id.searchEdit, "耳机");
        click(search, R.id.searchTxt);
        View list = search.findViewById(R.id.recyclerView);
        // 耳机 matches a single good: its name and 5980 make up the whole list text.
        await("results", () -> Screen.text(list).equals("漫步者 W820NB 蓝牙耳机 | 5980"));

        list.findViewById(R.id.itemView).performClick();
        ProductDetailsActivity details = follow(search, ProductDetailsActivity.class);
        assertEquals("漫步者 W820NB 蓝牙耳机", ((TextView) details.findViewById(R.id.nameTxt)).getText().toString());
        assertEquals("库存：50", ((TextView) details.findViewById(R.id.xiaoliangTxt)).getText().toString());
        EventBus.getDefault().unregister(details); // it stays alive in the shared sandbox: keep later tests' events from it
    }

    @Test
    public void emptyKeywordNoMatchAndClear() {
        GoodsSearchActivity search = openSearch();
        View list = search.findViewById(R.id.recyclerView);
        View clear = search.findViewById(R.id.clearImg);
        assertEquals(View.GONE, clear.getVisibility());
        // A keyword of spaces counts as empty and is refused with a toast.
        type(search, R.id.searchEdit, "   ");
        click(search, R.id.searchTxt);
        assertEquals("请输入内容", toast());

        type(search, R.id.searchEdit, "无此商品");
        click(search, R.id.searchTxt);
        // A keyword with no match leaves the list showing 暂无数据.
        await("empty result", () -> Screen.text(list).equals("暂无数据"));

        type(search, R.id.searchEdit, "情侣");
        click(search, R.id.searchTxt);
        // Four parts split on " | " mean two rows of name and price, for example "a | 1 | b | 2".
        await("two results", () -> Screen.text(list).split(" \\| ").length == 4);
        // The clear icon shows once the field holds text, and tapping it empties the field, hides
        // the icon and clears the results.
        assertEquals(View.VISIBLE, clear.getVisibility());
        click(search, R.id.clearImg);
        assertEquals("", ((TextView) search.findViewById(R.id.searchEdit)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals("暂无数据", Screen.text(list));
    }

    @Test
    public void searchTappedTwiceShowsTheResultsOnce() {
        GoodsSearchActivity search = openSearch();
        type(search, R.id.searchEdit, "耳机");
        // Both taps go out before any reply; after the calls settle the adapter must hold the one
        // match once, not twice.
        search.findViewById(R.id.searchTxt).performClick();
        search.findViewById(R.id.searchTxt).performClick();
        awaitCalls();
        List<GoodsBean> shown = ((GoodsSearchActivity.MyQuickAdapter) ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter()).getData();
        assertEquals(1, shown.size());
        assertEquals("漫步者 W820NB 蓝牙耳机", shown.get(0).getShoppingText());
    }

    private static GoodsSearchActivity openSearch() {
        agreed();
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(1).performClick();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MallTypeFragment) f.getView().findViewById(R.id.searchImg).performClick();
        awaitCalls(); // the tab's loads, and a guest's refused locker loads, toast no later check
        return follow(main, GoodsSearchActivity.class);
    }
}
