// Stand-in for Alipay's PayTask (com.alipay.sdk, not served here): payV2 reads the signed order
// string and answers as Alipay does when the user leaves the cashier without paying.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * resultStatus 4000: the order string is missing; 6001: the user cancelled.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean empty = TextUtils.isEmpty(orderInfo);
        result.put("resultStatus", empty ? "4000" : "6001");
        result.put("memo", empty ? "订单信息为空" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
