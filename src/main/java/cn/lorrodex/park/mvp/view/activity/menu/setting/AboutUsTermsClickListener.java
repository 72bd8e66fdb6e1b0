/*
 * Click handler for the about page's terms entry. It opens WebViewActivity with a string looked up
 * on the held AboutUsActivity, which serves as both the Context and the resource source.
 */
package cn.lorrodex.park.mvp.view.activity.menu.setting;

import android.view.View;

import cn.lorrodex.park.mvp.view.activity.home.WebViewActivity;
import cn.lorrodex.park.support.click.ThrottledClickListener;

class AboutUsTermsClickListener extends ThrottledClickListener {

	final AboutUsActivity activity;

	AboutUsTermsClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onThrottledClick(View view) {
		WebViewActivity.start(activity, activity.getString(2131558765));
	}
}
