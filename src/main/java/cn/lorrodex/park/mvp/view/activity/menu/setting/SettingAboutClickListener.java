/*
 * Click handler on the settings page that opens the about page through AboutUsActivity.start,
 * using the held SettingActivity as the Context.
 */
package cn.lorrodex.park.mvp.view.activity.menu.setting;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class SettingAboutClickListener extends ThrottledClickListener {

	final SettingActivity activity;

	SettingAboutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onThrottledClick(View view) {
		AboutUsActivity.start(activity);
	}
}
