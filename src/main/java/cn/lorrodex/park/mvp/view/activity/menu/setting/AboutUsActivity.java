/*
 * Shows a static about page with three tap targets. The back control finishes the activity, and
 * the terms and privacy entries each open WebViewActivity through their own listener classes.
 * onCreate must inflate the layout before initViews looks up the views, because bindListeners uses
 * the fields that initViews fills.
 */
package cn.lorrodex.park.mvp.view.activity.menu.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

public class AboutUsActivity extends WhiteStatusBarActivity {

	/**
	 * Callers may pass any Context. No extras are attached, so this page reads nothing from its
	 * intent.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, AboutUsActivity.class));
	}

	private ImageView backView;
	private TextView termsView;
	private TextView privacyView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427356);
		initViews();
		bindListeners();
	}

	private void initViews() {
		backView = findViewById(2131230810);
		TextView titleView = findViewById(R.id.title);
		titleView.setText(2131558427);

		termsView = findViewById(2131231364);
		privacyView = findViewById(2131231131);
	}

	private void bindListeners() {
		backView.setOnClickListener(view -> finish());
		termsView.setOnClickListener(new AboutUsTermsClickListener(this));
		privacyView.setOnClickListener(new AboutUsPrivacyClickListener(this));
	}
}
