// Plain stand-in of the Alipay SDK: payment is not available, so every payment answers unpaid (a result
// with no success status, only a memo saying why).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("memo", "payment is not available");
        return result;
    }
}
