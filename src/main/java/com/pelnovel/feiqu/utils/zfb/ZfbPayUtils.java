package com.pelnovel.feiqu.utils.zfb;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.pelnovel.feiqu.event.PayResultEvent;
import com.pelnovel.feiqu.utils.ThreadUtil;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * Alipay app payment: signs the server's order parameters with the merchant key it sends (RSA2)
 * and runs the Alipay SDK; the result is posted as a PayResultEvent (type 0 = paid).
 */
public class ZfbPayUtils {

    private final String privateKey;

    public ZfbPayUtils(String privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * @param orderParams decoded order parameters "k=v&k=v…"
     * @return the signed order string for PayTask: values URL-encoded, "&sign=" appended
     */
    public String getOrderStr(String orderParams) throws Exception {
        // 按参数名排序，去掉空值和已有的sign
        Map<String, String> params = new TreeMap<>();
        for (String pair : orderParams.split("&")) {
            int index = pair.indexOf('=');
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (!key.equals("sign") && !TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
        }
        StringBuilder content = new StringBuilder();
        StringBuilder order = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
                order.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
            order.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        String sign = sign(content.toString());
        return order.append("&sign=").append(URLEncoder.encode(sign, "UTF-8")).toString();
    }

    // SHA256withRSA with the PKCS#8 base64 private key
    private String sign(String content) throws Exception {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(content.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    public void Pay(final Activity activity, final String orderStr) {
        // payV2 blocks until the payment ends, so it must not run on the main thread
        ThreadUtil.runOnNew(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(orderStr, true);
                String resultStatus = result.get("resultStatus");
                String memo = result.get("memo");
                if (TextUtils.equals(resultStatus, "9000")) {
                    EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    EventBus.getDefault().post(new PayResultEvent(1, TextUtils.isEmpty(memo) ? "支付已取消" : memo));
                } else {
                    EventBus.getDefault().post(new PayResultEvent(2, TextUtils.isEmpty(memo) ? "支付失败" : memo));
                }
            }
        });
    }
}
