package com.pelnovel.feiqu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnovel.feiqu.activity.BaseActivity;
import com.pelnovel.feiqu.model.AppModel;
import com.pelnovel.feiqu.okhttp.OkHttpUtils;
import com.pelnovel.feiqu.utils.MMKUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import stubs.backend.Backend;
import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the backend replacement on 127.0.0.1 (reset before each test) and user-like steps. */
public abstract class AppTestCase {
    protected static Backend backend;
    private static final Map<String, String> replies = new ConcurrentHashMap<>();
    /** Answers the app's requests whose type has a body in replies with that body, as a server that sends it would. */
    private static final Interceptor REPLIES = chain -> {
        Buffer sent = new Buffer();
        chain.request().body().writeTo(sent);
        String body = replies.get(JsonParser.parseString(sent.readUtf8()).getAsJsonObject().get("type").getAsString());
        if (body == null) return chain.proceed(chain.request());
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    };

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("feiqu.server", backend.url());
        }
    }

    /** The backend back to its seed; the app's statics as in a fresh process, so screens left from earlier tests take no part. */
    @Before
    public void resetBackend() {
        backend.reset();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(BaseActivity.class, "mActivityList", null);
        AppModel.getuserdata = false;
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "client", null);
        replies.clear();
    }

    /** For the rest of this test, the app's client runs this interceptor after its own. */
    protected static void intercept(Interceptor interceptor) {
        OkHttpClient client = ReflectionHelpers.callStaticMethod(OkHttpUtils.class, "getClient");
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "client", client.newBuilder().addInterceptor(interceptor).build());
    }

    /** From now on in this test, the app's requests of this type get this reply instead of the backend's. */
    protected static void reply(String type, String body) {
        if (replies.isEmpty()) intercept(REPLIES);
        replies.put(type, body);
    }

    /** Lets the app's calls still under way end in this test, so that none reaches the backend or the screens of the next. */
    @After
    public void drainCalls() {
        awaitCalls();
    }

    /** Waits until the app's calls under way have ended and their replies have been handled. */
    protected static void awaitCalls() {
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttpUtils.class, "client");
        if (client != null) await("the app's calls", () -> client.dispatcher().runningCallsCount() == 0
                && shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    /** Posts one operation straight to the backend replacement (setting up state, as another device would). */
    protected static JsonObject post(String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url()).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** One operation posted for the user with this key, as another screen or device would. */
    protected static JsonObject call(String key, String type, String... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("UserKey", key);
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return post(o.toString());
    }

    /** A box order created and paid (the payment service's notification posted to the backend); returns its PaymentID. */
    protected static String paidBox(String key, String box, String option, String coupon) {
        String payment = call(key, "CreatePayment", "SecondaryID", box, "openedBoxOdd", option, "couponText", coupon)
                .getAsJsonObject("data").get("PaymentID").getAsString();
        notifyPaid(payment);
        return payment;
    }

    /** The payment service's notification for a paid order, as PaidPayTask sends it. */
    protected static void notifyPaid(String paymentId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/alipay/notify").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("out_trade_no=" + paymentId + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
            }
            assertEquals("success", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs a phone in on the backend (GetSMS, UserLogin) and stores the key as the app does; returns the key. */
    protected static String loginAs(String phone) {
        String msg = post("{\"type\":\"GetSMS\",\"Phone\":\"" + phone + "\"}").get("msg").getAsString();
        JsonObject reply = post("{\"type\":\"UserLogin\",\"Phone\":\"" + phone + "\",\"SMS\":\"" + codeIn(msg) + "\",\"ChannelStat\":\"official\"}");
        String key = reply.getAsJsonObject("data").get("code").getAsString();
        MMKUtils.putString(MMKUtils.account, key);
        return key;
    }

    /** The six-digit login code that GetSMS's message shows (no SMS service exists). */
    protected static String codeIn(String msg) {
        return msg.replaceAll("\\D*(\\d{6})\\D*$", "$1");
    }

    /** The agreement stored, as after a first start. */
    protected static void agreed() {
        MMKUtils.putString(MMKUtils.AGREEWITH, "YES");
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the app asked for last. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = nextStarted();
        assertTrue("expected " + expected.getSimpleName() + ", got " + next,
                next != null && next.getComponent() != null && next.getComponent().getClassName().equals(expected.getName()));
        return start(expected, next);
    }

    protected static void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, Screen.waitFor(condition));
    }

    protected static void awaitText(Activity activity, String text) {
        await("\"" + text + "\" in " + Screen.text(activity), () -> Screen.text(activity).contains(text));
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        Screen.waitFor(() -> true);
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Screen.waitFor(() -> true);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void awaitToast(String part) {
        await("toast containing " + part + ", latest: " + toast(), () -> toast() != null && toast().contains(part));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the dialog of this screen's update check (its 升级 button tells it from the loading dialog, also an AlertDialog). */
    protected static AlertDialog updateDialog(Activity from) {
        AlertDialog[] found = new AlertDialog[1];
        await("the update dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == from
                        && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null
                        && "升级".contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText())) found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The first TextView under v that shows exactly this text, or null. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
