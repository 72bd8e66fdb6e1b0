/*
 * Mirrors the web page's loading progress in a progress bar. At 100 the bar is hidden; any other
 * value, such as 40, shows the bar and sets its progress to that value.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class IndoorWebChromeClient extends WebChromeClient {

    final IndoorNavigationActivity activity;
    final ProgressBar progressBar;

    IndoorWebChromeClient(IndoorNavigationActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }
}
