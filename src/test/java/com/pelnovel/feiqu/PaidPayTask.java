/*
 * When a test installs it as a shadow, payV2 splits the order string into decoded parameters,
 * reads the trade number from the JSON in biz_content and posts the paid notification before
 * returning. Because the post finishes first, the backend already counts the order as paid when
 * the app handles the 9000 result.
 */
package com.pelnovel.feiqu;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Test code alone: plays the payment service for a paid order. It sends the service's notification
 * (TRADE_SUCCESS for the order's out_trade_no) to the order's notify_url and answers 9000.
 * Use with @Config(shadows = PaidPayTask.class).
 */
@Implements(value = PayTask.class, isInAndroidSdk = false)
public class PaidPayTask {
    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int i = pair.indexOf('=');
            // Values are URL-decoded because ZfbPayUtils.getOrderStr encodes each one; biz_content
            // would not parse as JSON otherwise.
            params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        String tradeNo = JsonParser.parseString(params.get("biz_content")).getAsJsonObject().get("out_trade_no").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(params.get("notify_url")).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + tradeNo + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply waits until the backend has handled the notification, though its
        // content is not checked.
        c.getInputStream().readAllBytes();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        return result;
    }
}
