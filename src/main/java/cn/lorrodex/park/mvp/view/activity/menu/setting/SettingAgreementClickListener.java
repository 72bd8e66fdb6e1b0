/*
 * Click handler on the settings page's agreement entry. It opens WebViewActivity with a string
 * looked up on the held SettingActivity, which serves as both the Context and the resource source.
 */
package cn.lorrodex.park.mvp.view.activity.menu.setting;

import android.view.View;

import cn.lorrodex.park.mvp.view.activity.home.WebViewActivity;
import cn.lorrodex.park.support.click.ThrottledClickListener;

class SettingAgreementClickListener extends ThrottledClickListener {

	final SettingActivity activity;

	SettingAgreementClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onThrottledClick(View view) {
		WebViewActivity.start(activity, activity.getString(2131558764));
	}
}
