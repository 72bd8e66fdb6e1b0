/*
 * Mirrors page load progress on a progress bar for WebViewActivity: the bar shows the current
 * percentage while loading and hides once loading completes.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressWebChromeClient extends WebChromeClient {
    final WebViewActivity activity;
    final ProgressBar progressBar;

    ProgressWebChromeClient(WebViewActivity webViewActivity, ProgressBar bar) {
        this.activity = webViewActivity;
        this.progressBar = bar;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Only the value 100 hides the bar; for example, 40 makes it visible at 40, and a later
        // 100 sets it to GONE.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }
}
