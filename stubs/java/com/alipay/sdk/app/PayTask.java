// Stand-in for the Alipay app payment SDK (com.alipay.sdk.app): no payment is made. payV2 answers with the
// result map {resultStatus, result, memo} that callers read, and the status is always "6001" (user
// cancelled): unpaid. Only tests (in this package, under the test tree) may set answer, e.g. to "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    static String answer = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", "");
        result.put("memo", "9000".equals(answer) ? "" : "用户中途取消");
        return result;
    }
}
