/*
 * Exercises the trial-opening screen OpenShiwanActivity against the backend replacement. One test
 * starts a trial from the home page's option dialog and checks the drawn prizes in recyclerView1.
 * It also checks the alternatives of the selected prize in recyclerView2, that the back key is
 * ignored, and the two exit buttons. Other cases cover a one-prize draw, an unknown box, a missing
 * opening type, and releasing the waiting sound's MediaPlayer when the screen is destroyed while
 * it prepares. The helpers read adapter data and laid-out rows straight from the RecyclerViews.
 */
package com.pelnovel.feiqu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.CommdiyBean;
import com.pelnovel.feiqu.utils.MusicUtilOnline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone-sized screen: with the host's text metrics the default 470dp leaves the prize grid no height. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OpenShiwanActivityTest extends AppTestCase {

    private static List<CommdiyBean> data(OpenShiwanActivity open, int id) {
        // Both lists are BaseQuickAdapters of CommdiyBean, so the cast returns the very list the
        // screen binds.
        RecyclerView rv = open.findViewById(id);
        return ((com.chad.library.adapter.base.BaseQuickAdapter<CommdiyBean, ?>) rv.getAdapter()).getData();
    }

    private static View row(OpenShiwanActivity open, int id, int position) {
        Screen.waitFor(() -> true);
        // findViewHolderForAdapterPosition only finds rows the RecyclerView has laid out and
        // returns null for any other position.
        return ((RecyclerView) open.findViewById(id)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static OpenShiwanActivity trial(String box, String type) {
        // Builds the intent the home dialog sends, with the box id under SecondaryID and the
        // option letter under type; a null type stores a null extra.
        Intent intent = new Intent().putExtra("SecondaryID", box).putExtra("type", type);
        return start(OpenShiwanActivity.class, intent);
    }

    @Test
    public void trialDrawsPrizesAndListsTheirAlternatives() {
        agreed();
        loginAs("13700005678");
        MainActivity main = start(MainActivity.class);
        awaitText(main, "新人专享盒");
        click(main, R.id.swbgImg);
        Dialog sizes = dialog();
        String t = Screen.text(sizes.getWindow().getDecorView());
        assertTrue(t, t.contains("新人福利盒") && t.contains("一发入魂") && t.contains("超凡二十抽"));
        ((RecyclerView) sizes.findViewById(R.id.recyclerView)).getChildAt(1).performClick();   // B 欧气三抽
        assertFalse(sizes.isShowing());
        // nextStarted gives the intent the click asked to start, and the test then starts that
        // screen itself.
        Intent asked = nextStarted();
        assertEquals("b1", asked.getStringExtra("SecondaryID"));
        assertEquals("B", asked.getStringExtra("type"));
        OpenShiwanActivity open = start(OpenShiwanActivity.class, asked);

        // Option B draws three prizes, and the title counts them.
        awaitText(open, "获得奖品(3件)");
        List<CommdiyBean> prizes = data(open, R.id.recyclerView1);
        assertEquals(3, prizes.size());
        await("alternatives of the first prize", () -> open.findViewById(R.id.changeView).getVisibility() == View.VISIBLE);
        // The alternatives shown for the first prize share its level but never its text.
        for (CommdiyBean a : data(open, R.id.recyclerView2))   // others of its level
            assertTrue(a.getCommodityLeve().equals(prizes.get(0).getCommodityLeve())
                    && !a.getCommodityText().equals(prizes.get(0).getCommodityText()));

        // Selecting the third prize reloads the alternatives for its level and marks only that row
        // with xuanzeImg, so the first row's mark is hidden.
        row(open, R.id.recyclerView1, 2).performClick();
        await("alternatives of the third prize", () -> data(open, R.id.recyclerView2).size() > 0
                && data(open, R.id.recyclerView2).get(0).getCommodityLeve().equals(prizes.get(2).getCommodityLeve())
                && row(open, R.id.recyclerView1, 2).findViewById(R.id.xuanzeImg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(open, R.id.recyclerView1, 0).findViewById(R.id.xuanzeImg).getVisibility());

        // A full down and up pair of the back key leaves the screen open.
        open.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        open.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(open.isFinishing());
        click(open, R.id.changeTxt);   // 回到首页
        assertTrue(open.isFinishing());
        assertEquals(null, nextStarted());   // nothing else opened

        // Box b2 with option C draws five prizes. Its getTxt finishes the trial and starts
        // PaymentActivity with the box id under "id".
        OpenShiwanActivity other = trial("b2", "C");
        awaitText(other, "获得奖品(5件)");
        click(other, R.id.getTxt);   // 跳转开盒
        assertTrue(other.isFinishing());
        Intent pay = nextStarted();
        assertEquals(PaymentActivity.class.getName() + " b2", pay.getComponent().getClassName() + " " + pay.getStringExtra("id"));
    }

    @Test
    public void oneDrawOffersNoAlternativesAndBadTrialsAreRefused() {
        agreed();
        OpenShiwanActivity one = trial("b3", "A");
        awaitText(one, "获得奖品(1件)");
        row(one, R.id.recyclerView1, 0).performClick();
        // The one-second wait gives any late update time to show the alternatives panel before
        // GONE is asserted for a one-prize draw.
        long end = System.currentTimeMillis() + 1000;
        Screen.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, one.findViewById(R.id.changeView).getVisibility());

        // The backend's refusal of an unknown box is toasted and the screen stays. A missing type
        // instead gives the server-error toast and finishes the screen.
        OpenShiwanActivity unknown = trial("b9", "A");
        awaitToast("盲盒或开盒方式不存在");
        assertFalse(unknown.isFinishing());

        OpenShiwanActivity missing = trial("b1", null);
        awaitToast("服务器异常,请联系客服");
        assertTrue(missing.isFinishing());
    }

    /** Leaving while the waiting sound still loads releases the player, which refuses stop() while preparing as a device's does. */
    @Test
    public void leavingWhileTheWaitingSoundLoads() {
        // The shadow player needs media info for the sound's URL: 1000 ms duration and a 60000 ms
        // preparation delay, so it stays PREPARING while the test runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/mus/open_wait.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 60000));
        agreed();
        ActivityController<OpenShiwanActivity> ctl = Robolectric.buildActivity(OpenShiwanActivity.class,
                new Intent().putExtra("SecondaryID", "b3").putExtra("type", "A")).setup();
        MediaPlayer player = ReflectionHelpers.getStaticField(MusicUtilOnline.class, "mediaPlayer");
        // ASSERT makes any call not allowed in the player's state fail the test, so destroy must
        // not call stop() while the player prepares.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());
        ctl.destroy();
        // A null static field after destroy shows the player was released and dropped.
        assertNull(ReflectionHelpers.getStaticField(MusicUtilOnline.class, "mediaPlayer"));
    }
}
