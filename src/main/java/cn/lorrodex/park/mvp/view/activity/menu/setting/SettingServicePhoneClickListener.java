package cn.lorrodex.park.mvp.view.activity.menu.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.util.ViewUtils;

/**
 * The customer service row: opens the dialer with the number the row shows. ACTION_DIAL places no
 * call by itself.
 */
class SettingServicePhoneClickListener extends ThrottledClickListener {

	final SettingActivity activity;

	SettingServicePhoneClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onThrottledClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ViewUtils.getTextString(activity.servicePhoneView))));
	}
}
