/*
 * Chrome client that mirrors WebView load progress onto a progress bar given at construction.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class CommonProblemChromeClient extends WebChromeClient {

	final CommonProblemActivity activity;
	final ProgressBar progressBar;

	CommonProblemChromeClient(CommonProblemActivity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// For example, a value of 40 shows the bar at 40, and 100 hides it until a later value
		// below 100 shows it again.
		if (newProgress == 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
		}
	}
}
