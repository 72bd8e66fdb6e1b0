// Stand-in for the CMCC wallet (Hebao) open-pay SDK entry class, whose published names are
// obfuscated (com.cmcc.wallet.openpay.c; not served here): a() is the shared instance, a(listener)
// registers the result listener, a(activity, payUrl, phone) starts a payment. The wallet is not
// there to pay, so every payment answers as the wallet does when the user cancels.
package com.cmcc.wallet.openpay;

import android.app.Activity;
import android.text.TextUtils;

public class c {
    public interface OnPayResultListener {
        void onResult(String code, String message, String data);
    }

    private static final c INSTANCE = new c();
    private OnPayResultListener listener;

    public static c a() {
        return INSTANCE;
    }

    public void a(OnPayResultListener listener) {
        this.listener = listener;
    }

    public void a(Activity activity, String payUrl, String phone) {
        final String code = TextUtils.isEmpty(payUrl) || TextUtils.isEmpty(phone) ? "FAIL" : "CANCEL";
        final String message = "FAIL".equals(code) ? "支付参数错误" : "用户取消支付";
        activity.runOnUiThread(() -> {
            if (listener != null) listener.onResult(code, message, payUrl);
        });
    }
}
