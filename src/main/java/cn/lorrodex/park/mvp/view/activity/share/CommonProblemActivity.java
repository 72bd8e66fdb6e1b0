/*
 * Help page that shows a web page inside a WebView. The back control finishes the activity, the
 * title comes from a string resource, and the URL is read from another string resource. Load
 * progress is forwarded to a CommonProblemChromeClient, which toggles the page's progress bar.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

public class CommonProblemActivity extends WhiteStatusBarActivity {


	public static void start(Context context) {
		context.startActivity(new Intent(context, CommonProblemActivity.class));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427365);

		final ImageView backView = findViewById(2131230810);
		final TextView titleView = findViewById(R.id.title);
		final WebView webView = findViewById(2131231373);

		backView.setOnClickListener(view -> finish());
		titleView.setText(2131558476);
		webView.loadUrl(getString(2131558762));
		ProgressBar progressBar = findViewById(2131231132);

		// The chrome client receives the progress bar so that it can show, update and hide it as
		// load progress is reported.
		webView.setWebChromeClient(new CommonProblemChromeClient(this, progressBar));
	}
}
