// Stand-in for the Alipay billing service (its SDK's PayTask), on the test class path ahead of the AAR's class:
// it always answers unpaid (user cancelled). Robolectric cannot instrument the real class (its obfuscated
// constructor breaks the rewrite), and no run here may reach a payment service.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        return result;
    }
}
