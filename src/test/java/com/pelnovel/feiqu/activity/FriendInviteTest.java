/*
 * Robolectric tests of the invite screen and of a deep link carrying an invitation code.
 * authenticated logs a phone in, sends WeChatAuthen for it and stores the UserData profile so
 * screens that read the stored user find one. The last test counts FriendAssistance requests
 * through an interceptor that holds them on a latch, so the home screen can resume while the first
 * request is still in flight.
 */
package com.pelnovel.feiqu.activity;

import android.content.Intent;
import android.net.Uri;

import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.UserDataBean;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.MMKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import okio.Buffer;

import static org.junit.Assert.assertEquals;

/** The invite screen and the friend-help link, for cases TabServicesTest's walk through the tabs leaves out. */
@RunWith(RobolectricTestRunner.class)
public class FriendInviteTest extends AppTestCase {

    /** This device's user, logged in and WeChat-authenticated, with the profile stored as after a load. */
    private static void authenticated(String phone) {
        String key = loginAs(phone);
        // The WeChat id sent is o followed by the phone, so each phone gets its own id.
        call(key, "WeChatAuthen", "WeChatAuthentication", "o" + phone);
        MMKUtils.setUserData(GsonUtil.getModel(call(key, "UserData").get("data").toString(), UserDataBean.class));
    }

    @Test
    public void shareOffersTheInviteTextAsText() {
        agreed();
        authenticated("13955550001");
        InviteActivity invite = start(InviteActivity.class);
        click(invite, R.id.shareTxt);
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does; the
        // inner one must have the plain-text type.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void refusedRulesShowTheMessage() {
        // GetExercise is answered with code 1 and a message, and the screen must toast that
        // message.
        reply("GetExercise", "{\"code\":\"1\",\"msg\":\"活动已结束\",\"data\":\"\"}");
        start(InviteActivity.class);
        awaitToast("活动已结束");
    }

    /** The help request is held until the app has resumed a second time. */
    @Test
    public void helpLinkIsSentOnceThoughTheAppResumesBeforeTheReply() {
        agreed();
        authenticated("13955550002");
        CountDownLatch held = new CountDownLatch(1);
        AtomicInteger sent = new AtomicInteger();
        // Each request body is copied into a Buffer to look for the FriendAssistance type;
        // matching requests are counted and then wait on the latch before going on.
        intercept(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            if (body.readUtf8().contains("\"FriendAssistance\"")) {
                sent.incrementAndGet();
                try {
                    held.await();
                } catch (InterruptedException e) {
                    // The interrupt is rethrown as an IOException, the checked type an OkHttp
                    // interceptor may throw.
                    throw new java.io.IOException(e);
                }
            }
            return chain.proceed(chain.request());
        });
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("feiqu://open?userInvitation=ABCDEF&goodsid=G1"))
                    .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
            // This resume comes while the first help request is still held, the moment at which a
            // second send could go out.
            main.pause().resume();
            held.countDown();
            awaitCalls();
            assertEquals(1, sent.get());
        } finally {
            // Counting down again in finally releases a held request if an assertion above fails;
            // counting down a latch already at zero does nothing.
            held.countDown();
        }
    }
}
