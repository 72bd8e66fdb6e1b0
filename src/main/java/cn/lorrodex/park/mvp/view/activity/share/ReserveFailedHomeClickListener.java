/*
 * Home-button handler on the failure page. It starts HomeActivity and does not finish the failure
 * page itself.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.support.click.ThrottledClickListener;

class ReserveFailedHomeClickListener extends ThrottledClickListener {

	final ReserveFailedActivity activity;

	ReserveFailedHomeClickListener(ReserveFailedActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onThrottledClick(View view) {
		HomeActivity.start(activity);
	}
}
