/*
 * Click handler for the about page's privacy entry. It opens WebViewActivity with a string looked
 * up on the held AboutUsActivity, so that activity supplies both the Context and the resource.
 */
package cn.lorrodex.park.mvp.view.activity.menu.setting;

import android.view.View;

import cn.lorrodex.park.mvp.view.activity.home.WebViewActivity;
import cn.lorrodex.park.support.click.ThrottledClickListener;

class AboutUsPrivacyClickListener extends ThrottledClickListener {

	final AboutUsActivity activity;

	AboutUsPrivacyClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onThrottledClick(View view) {
		WebViewActivity.start(activity, activity.getString(2131558763));
	}
}
