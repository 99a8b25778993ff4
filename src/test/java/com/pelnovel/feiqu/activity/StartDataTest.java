package com.pelnovel.feiqu.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start reaches the backend replacement's data: the boxes on the home tab and the texts of three screens. */
@RunWith(RobolectricTestRunner.class)
public class StartDataTest extends AppTestCase {

    @Test
    public void homeShowsTheBackendsBoxesAndScreensItsTexts() {
        SplashActivity splash = start(SplashActivity.class);
        click(dialog(), R.id.tongyiTxt);
        MainActivity main = follow(splash, MainActivity.class);

        JsonObject boxes = post("{\"type\":\"GetBlind\",\"ChannelId\":\"official\"}").getAsJsonObject("data");
        JsonObject newcomer = null;
        for (Map.Entry<String, JsonElement> e : boxes.entrySet()) {
            if (e.getValue().getAsJsonObject().get("BlindText").getAsString().contains("新人")) {
                newcomer = e.getValue().getAsJsonObject();
            }
        }
        RecyclerView flow = main.findViewById(R.id.flowView);
        await("the carousel filled", () -> flow.getAdapter().getItemCount() == boxes.size());
        // the newcomer box comes first, and the panel shows the selected card
        assertTrue(Screen.text(flow.getChildAt(0)).contains(newcomer.get("BlindText").getAsString()));
        awaitText(main, newcomer.get("SecondaryText").getAsString());
        awaitText(main, newcomer.get("SecondaryPrice").getAsString());
        // the price row shows the price's own ￥ once
        assertEquals("有1286人参与 | " + newcomer.get("SecondaryPrice").getAsString(),
                Screen.text((View) main.findViewById(R.id.priceTxt).getParent()));

        JsonObject texts = post("{\"type\":\"NewGetMessage\"}").getAsJsonObject("data");
        assertEquals(texts.getAsJsonObject("code3").get("systValues").getAsString(),
                Screen.text(start(AboutUsActivity.class).findViewById(R.id.contentTxt)));
        assertEquals(texts.getAsJsonObject("code2").get("systValues").getAsString().replace('\n', ' '),
                Screen.text(start(PlayingMethodActivity.class).findViewById(R.id.contentTxt)));
        loginAs("13800000003");
        ActivityController<ContactActivity> chat = Robolectric.buildActivity(ContactActivity.class).setup();
        assertTrue(Screen.text(chat.get()).contains(texts.getAsJsonObject("code1").get("systValues").getAsString()));
        chat.destroy(); // ends its 10-second poll, which would otherwise read later tests' messages
    }

    /** A server error on the first try of a request is retried, for each request of the process and not only its first. */
    @Test
    public void eachRequestIsRetriedAfterAServerError() {
        Set<Request> failed = ConcurrentHashMap.newKeySet();
        intercept(chain -> failed.add(chain.request())
                ? new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("error")
                        .body(ResponseBody.create(null, "")).build()
                : chain.proceed(chain.request()));
        agreed();
        MainActivity main = LoginActivityTest.home();
        RecyclerView flow = main.findViewById(R.id.flowView);
        await("the carousel filled", () -> flow.getAdapter().getItemCount() > 0);
        awaitCalls();
        LoginActivityTest.home();
    }
}
