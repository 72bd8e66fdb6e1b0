/*
 * Web view client for the indoor navigation page that leaves every URL loading decision to the
 * base WebViewClient behaviour.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class IndoorWebViewClient extends WebViewClient {

    final IndoorNavigationActivity activity;

    IndoorWebViewClient(IndoorNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
