package cn.lorrodex.park.mvp.view.activity.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lorrodex.park.util.ToastUtils;

class PayUrlWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    PayUrlWebViewClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!url.startsWith("alipays://") && !url.startsWith("weixin://wap/pay?")) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        // Payment scheme URLs are handed to the external payment app
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Both branches return true, so the WebView itself never tries to load a payment scheme
        // URL, even when no app can open it.
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only the weixin scheme shows a toast when no app handles it; an unhandled alipays
            // URL fails silently.
            if (url.startsWith("weixin://wap/pay?")) {
                ToastUtils.showToast(activity.getString(2131558595));
            }
            return true;
        }
    }
}
