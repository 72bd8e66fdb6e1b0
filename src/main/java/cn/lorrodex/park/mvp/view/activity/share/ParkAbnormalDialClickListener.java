/*
 * Dial-button handler for the park problem page. It builds a tel: URI from the activity's PHONE
 * extra at click time.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class ParkAbnormalDialClickListener extends ThrottledClickListener {

	final ParkAbnormalActivity activity;

	ParkAbnormalDialClickListener(ParkAbnormalActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onThrottledClick(View view) {
		// ACTION_DIAL opens the dialer with the number filled in, so the user still has to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getIntent().getStringExtra("PHONE")));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
