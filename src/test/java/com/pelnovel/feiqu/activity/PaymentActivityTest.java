/*
 * Tests PaymentActivity, reached from the home panel or a box's detail page, against the backend
 * replacement. It covers the option list and prices, the agreement checkbox, and the two payment
 * notices whose kept choices are stored in MMKUtils. It also covers picking a coupon under its
 * price floor, refusing a guest, and the signed order string handed to the payment SDK. Without
 * CheckingPayTask, the payment answers with the cancel toast. With it, the shadow records the
 * order and the calling thread and answers with a status the test sets. The backend's GetDaiGoods
 * list then shows whether any prize was granted.
 */
package com.pelnovel.feiqu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.utils.MMKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends AppTestCase {
    /**
     * Set by openFromHome and guestIsRefusedAtPayment so a test keeps the home screen it started.
     */
    private MainActivity main;

    /** Home (as the given phone) → the panel's open button → the payment screen with its options loaded. */
    private PaymentActivity openFromHome(String phone) {
        agreed();
        // A null phone keeps whatever login state exists, so couponsAtPayment can log in first and
        // collect coupons before opening the screen.
        if (phone != null) loginAs(phone);
        main = start(MainActivity.class);
        awaitText(main, "新人专享盒");
        click(main, R.id.kaiheImg);
        PaymentActivity pay = follow(main, PaymentActivity.class);
        awaitText(pay, "超凡二十抽");
        return pay;
    }

    private static void option(PaymentActivity pay, int i) {
        ((RecyclerView) pay.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(i).itemView.performClick();
        Screen.waitFor(() -> true);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks pay and waits for the next toast (the payment's answer). */
    private static String payForToast(PaymentActivity pay) {
        // Counting toasts before the click lets the wait tell a new answer from earlier ones, even
        // when its text repeats.
        int before = ShadowToast.shownToastCount();
        click(pay, R.id.payTxt);
        await("a toast", () -> ShadowToast.shownToastCount() > before);
        return toast();
    }

    /** The payment notice on screen, if any. */
    private static Dialog notice() {
        // Returns the first still-showing dialog that has notishiTxt, the view that keeps a
        // notice's choice; null when none is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.notishiTxt) != null) return d;
        }
        return null;
    }

    private static String shown(Dialog d) {
        // A hidden dialog reads as "", so a contains() check fails instead of passing on text that
        // is no longer shown.
        return d.isShowing() ? Screen.text(d.getWindow().getDecorView()) : "";
    }

    @Test
    public void optionsPricesNoticesAndUnpaidPayment() {
        PaymentActivity pay = openFromHome("13911110001");
        // Both of the first two options show their name and two amounts, in list order.
        assertTrue(Screen.text(pay).contains("一发入魂 | ￥1 | ￥9.9 | 欧气三抽 | ￥27 | ￥29.7"));
        assertEquals("￥1", text(pay, R.id.priceTxt));
        option(pay, 1);
        assertEquals("￥27", text(pay, R.id.priceTxt));

        // Paying before the agreement box is ticked is refused with a toast, and no notice
        // appears.
        assertEquals("请先同意并勾选下方支付服务协议", payForToast(pay));
        assertNull(notice());

        click(pay, R.id.cb);
        // At 27 yuan only the general notice appears. Dismissing it with zhidaoTxt goes on to pay,
        // and the answer is the cancel toast.
        click(pay, R.id.payTxt);                       // 27 yuan: the payment notice only
        assertTrue(shown(notice()).contains("支付须知"));
        int toasts = ShadowToast.shownToastCount();
        click(notice(), R.id.zhidaoTxt);
        assertNull(notice());
        await("the unpaid answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("用户中途取消", toast());

        // At 1 yuan the general notice comes first. Ticking its notishiTxt stores PAY_ISKNOW as
        // "YES", after which the one-yuan notice shows.
        option(pay, 0);                                // 1 yuan: the notice, then the one-yuan notice
        assertEquals("￥1", text(pay, R.id.priceTxt));
        click(pay, R.id.payTxt);
        click(notice(), R.id.notishiTxt);
        assertEquals("YES", MMKUtils.getString(MMKUtils.PAY_ISKNOW));
        assertTrue(shown(notice()).contains("温馨提示"));
        click(notice(), R.id.zhidaoTxt);
        await("the unpaid answer", () -> "用户中途取消".equals(toast()));

        // With PAY_ISKNOW kept, only the one-yuan notice shows. Ticking it stores PAY_ISKNOW_ONE,
        // and the next payment then shows no notice at all.
        click(pay, R.id.payTxt);                       // the kept notice stays away, the one-yuan one not
        assertTrue(shown(notice()).contains("温馨提示"));
        click(notice(), R.id.notishiTxt);
        assertEquals("YES", MMKUtils.getString(MMKUtils.PAY_ISKNOW_ONE));
        assertEquals("用户中途取消", payForToast(pay));
        assertNull(notice());                          // no notice any more, and unpaid: no opening, no prize
        // numTxt belongs to the opening dialog. None shown and an empty GetDaiGoods list mean the
        // unpaid order opened no box and granted no prize.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.numTxt));
        assertEquals("{}", post("{\"type\":\"GetDaiGoods\",\"UserKey\":\"" + MMKUtils.getString(MMKUtils.account) + "\"}").get("data").toString());
    }

    @Test
    public void couponsAtPayment() {
        agreed();
        String key = loginAs("13911110003");
        post("{\"type\":\"GetWelfare\",\"UserKey\":\"" + key + "\"}");
        Map<String, String> ids = new HashMap<>();
        // Coupon ids are collected by couponName so later steps can spend or date one particular
        // coupon.
        JsonObject all = post("{\"type\":\"GetCoupons\",\"UserKey\":\"" + key + "\"}").getAsJsonObject("data");
        for (String k : all.keySet()) ids.put(all.getAsJsonObject(k).get("couponName").getAsString(), k);
        PaymentActivity pay = openFromHome(null);
        // one used on a paid box meanwhile (which ends the newcomer offer for a new start), one past its date
        String paid = post("{\"type\":\"CreatePayment\",\"UserKey\":\"" + key + "\",\"SecondaryID\":\"b2\",\"openedBoxOdd\":\"A\",\"couponText\":\""
                + ids.get("新人专享券") + "\"}").getAsJsonObject("data").get("PaymentID").getAsString();
        // notifyPaid marks the order paid at the backend, so the opening with that PaymentID must
        // answer code 0.
        notifyPaid(paid);
        assertEquals("0", post("{\"type\":\"NewopenBlind\",\"UserKey\":\"" + key + "\",\"SecondaryID\":\"b2\",\"openedBoxOdd\":\"A\",\"PaymentID\":\"" + paid + "\"}").get("code").getAsString());
        expired(ids.get("无门槛券"));
        click(pay, R.id.selectYhjTxt);
        CouponActivity coupons = follow(pay, CouponActivity.class);
        // Only the remaining coupon is listed: the spent one and the expired one are both left
        // out.
        awaitText(coupons, "新人开盒券");
        assertFalse(Screen.text(coupons).contains("新人专享券"));
        assertFalse(Screen.text(coupons).contains("无门槛券"));
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        int toasts = ShadowToast.shownToastCount();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shiyongTxt).performClick();
        await("the refusal", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("未满足使用条件：满29.9元可用", toast());   // 1 yuan is under the coupon's floor
        assertFalse(coupons.isFinishing());

        option(pay, 2);                                // 45 yuan
        click(pay, R.id.selectYhjTxt);
        coupons = follow(pay, CouponActivity.class);
        awaitText(coupons, "新人开盒券");
        ((RecyclerView) coupons.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shiyongTxt).performClick();
        CouponActivity picked = coupons;
        // Using an applicable coupon finishes the coupon screen, and its result updates the
        // payment screen.
        await("the checked coupon", () -> picked.isFinishing());
        Screen.waitFor(() -> true);
        // 45 yuan less the coupon's 10 gives ￥35. The coupon button shows the amount over its
        // condition, split by a newline.
        assertEquals("￥35", text(pay, R.id.priceTxt));
        assertEquals("10\n满29.9元可用", text(pay, R.id.selectYhjTxt));
        option(pay, 3);                                // another option drops the coupon
        assertEquals("请选择优惠券", text(pay, R.id.selectYhjTxt));
        assertEquals("￥89", text(pay, R.id.priceTxt));
    }

    /** Dates a coupon of the backend replacement's store yesterday, as if its days had passed. */
    @SuppressWarnings("unchecked")
    private static void expired(String couponId) {
        // Reaches the backend's private "shop" coupons map and sets the coupon's couponPeriod to
        // yesterday in LocalDate's yyyy-MM-dd form. A reflection failure is rethrown unchecked, so
        // tests need no throws clause.
        try {
            java.lang.reflect.Field f = backend.getClass().getDeclaredField("shop");
            f.setAccessible(true);
            Object shop = f.get(backend);
            f = shop.getClass().getDeclaredField("coupons");
            f.setAccessible(true);
            ((Map<String, JsonObject>) f.get(shop)).get(couponId).addProperty("couponPeriod", LocalDate.now().minusDays(1).toString());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void guestIsRefusedAtPayment() {
        agreed();
        main = start(MainActivity.class);
        awaitText(main, "新人专享盒");
        // A guest comes through a box's detail page. Storing PAY_ISKNOW first skips the only
        // notice of the 27-yuan option, so the first answer is the login refusal.
        click(main, R.id.hzView);
        BoxDetailsActivity box = follow(main, BoxDetailsActivity.class);
        click(box, R.id.openView);
        PaymentActivity pay = follow(box, PaymentActivity.class);
        awaitText(pay, "超凡二十抽");
        MMKUtils.putString(MMKUtils.PAY_ISKNOW, "YES");
        click(pay, R.id.cb);
        option(pay, 1);
        assertEquals("请先登录", payForToast(pay));
    }

    /** Plays the payment service: keeps the app's signed order and answers with status, sending no notification. */
    @Implements(value = PayTask.class, isInAndroidSdk = false)
    public static class CheckingPayTask {
        /**
         * The order string the last payV2 call received.
         */
        static String order;
        /**
         * Whether that call ran on the main looper's thread.
         */
        static boolean onMain;
        /**
         * The resultStatus payV2 answers with, set by each test before paying.
         */
        static String status;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            order = orderInfo;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            Map<String, String> r = new HashMap<>();
            r.put("resultStatus", status);
            r.put("memo", "系统繁忙，请稍后再试");
            return r;
        }
    }

    @Test
    @Config(shadows = CheckingPayTask.class)
    public void orderIsSignedAndPaidOffTheMainThread() throws Exception {
        // 4000 is not success, so the app toasts the memo.
        CheckingPayTask.status = "4000";
        PaymentActivity pay = openFromHome("13911110002");
        MMKUtils.putString(MMKUtils.PAY_ISKNOW, "YES");
        option(pay, 2);
        click(pay, R.id.cb);
        assertEquals("系统繁忙，请稍后再试", payForToast(pay));
        // False means the app called payV2 away from the main thread.
        assertFalse(CheckingPayTask.onMain);

        Map<String, String> params = new TreeMap<>();
        // Splits the order on "&" and each pair at its first "=", so an "=" inside a value stays
        // in the value, then URL-decodes the value. The TreeMap keeps keys in ascending order for
        // rebuilding the signed content.
        for (String pair : CheckingPayTask.order.split("&")) {
            params.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        // Option 2 costs 45 yuan, sent with two decimals.
        assertTrue(params.get("biz_content").contains("\"total_amount\":\"45.00\""));
        assertTrue(params.get("notify_url").startsWith(backend.url()));
        // Without sign, the rest is rebuilt as key=value pairs joined by "&" over decoded values.
        // The signature is then checked against that content.
        String sign = params.remove("sign");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            content.append(content.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        // The Privatekey from a fresh CreatePayment is the key the app's signature is checked
        // against, so the app must sign with that key.
        String key = post("{\"type\":\"CreatePayment\",\"UserKey\":\"" + MMKUtils.getString(MMKUtils.account)
                + "\",\"SecondaryID\":\"b1\",\"openedBoxOdd\":\"A\",\"couponText\":\"\"}").getAsJsonObject("data").get("Privatekey").getAsString();
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        // A CRT private key carries the modulus and public exponent, from which the matching RSA
        // public key is built for SHA256withRSA verification.
        RSAPrivateCrtKey priv = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
        Signature verify = Signature.getInstance("SHA256withRSA");
        verify.initVerify(rsa.generatePublic(new RSAPublicKeySpec(priv.getModulus(), priv.getPublicExponent())));
        verify.update(content.toString().getBytes(StandardCharsets.UTF_8));
        assertTrue(verify.verify(Base64.getDecoder().decode(sign)));
    }

    @Test
    @Config(shadows = CheckingPayTask.class)
    public void paidAnswerWithoutTheServiceNoticeOpensNothing() {
        // 9000 is the success status, but CheckingPayTask sends no notification. The backend
        // therefore still holds the order as unpaid and refuses the opening.
        CheckingPayTask.status = "9000";
        PaymentActivity pay = openFromHome("13911110004");
        MMKUtils.putString(MMKUtils.PAY_ISKNOW, "YES");
        option(pay, 1);
        click(pay, R.id.cb);
        assertEquals("订单未支付", payForToast(pay));      // the opening dialog asked, the backend refused
        Dialog open = ShadowDialog.getLatestDialog();
        // Picks the shown dialog that has numTxt, the opening dialog, falling back to the latest
        // dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.numTxt) != null) open = d;
        assertEquals("正在开盒...", ((TextView) open.findViewById(R.id.numTxt)).getText().toString());
        // The opening text is shown while ivgif stays GONE, and the empty GetDaiGoods list shows
        // no prize was granted.
        assertEquals(View.GONE, open.findViewById(R.id.ivgif).getVisibility());
        assertEquals("{}", post("{\"type\":\"GetDaiGoods\",\"UserKey\":\"" + MMKUtils.getString(MMKUtils.account) + "\"}").get("data").toString());
    }
}
