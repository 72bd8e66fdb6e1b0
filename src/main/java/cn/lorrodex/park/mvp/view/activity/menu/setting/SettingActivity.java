/*
 * Settings screen that wires a back control, a service-phone entry, an agreement entry, an about
 * entry and a logout button to listener classes that each hold this activity. The layout is
 * inflated before initViews, and bindListeners runs after it because it uses the fields initViews
 * fills. The logout listener calls back into returnToHome or showLogoutFailed depending on the
 * logout result.
 */
package cn.lorrodex.park.mvp.view.activity.menu.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;

public class SettingActivity extends WhiteStatusBarActivity {

	private ImageView backView;

	/**
	 * Package-visible rather than private, so code in this package can reach it.
	 */
	TextView servicePhoneView;
	private TextView agreementView;
	private TextView aboutView;
	private Button logoutButton;

	public static void start(Context context) {
		context.startActivity(new Intent(context, SettingActivity.class));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427398);
		initViews();
		bindListeners();
	}

	private void initViews() {
		backView = findViewById(2131230810);
		TextView tvTitle = findViewById(R.id.title);
		TextView tvVersion = findViewById(2131230868);
		servicePhoneView = findViewById(2131230873);
		agreementView = findViewById(2131231363);
		aboutView = findViewById(2131230731);
		logoutButton = findViewById(2131231019);

		tvTitle.setText(2131558729);
		// The version label is a fixed literal, not read from package info, so changing the shown
		// version means editing this string.
		tvVersion.setText("1.0.0");
	}

	private void bindListeners() {
		backView.setOnClickListener(view -> finish());
		servicePhoneView.setOnClickListener(new SettingServicePhoneClickListener(this));
		agreementView.setOnClickListener(new SettingAgreementClickListener(this));
		aboutView.setOnClickListener(new SettingAboutClickListener(this));
		logoutButton.setOnClickListener(new SettingLogoutClickListener(this));
	}

	/**
	 * Called by the logout listener after a successful logout. It starts HomeActivity first and
	 * then finishes, so this page is dropped from the back stack.
	 */
	final void returnToHome() {
		HomeActivity.start(this);
		finish();
	}

	/**
	 * Used by the logout listener when User.Info.logout returns false. It shows a toast from a
	 * string resource and leaves the page open.
	 */
	final void showLogoutFailed() {
		ToastUtils.showToastResource(2131558500);
	}


}
