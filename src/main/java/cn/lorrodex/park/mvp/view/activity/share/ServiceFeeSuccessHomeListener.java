/*
 * Handles a click from ServiceFeePaySuccessActivity by starting the home page, with that activity
 * as the context.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Click listener that opens the home page from {@link ServiceFeePaySuccessActivity}.
 */
class ServiceFeeSuccessHomeListener extends ThrottledClickListener {
    final ServiceFeePaySuccessActivity activity;

    ServiceFeeSuccessHomeListener(ServiceFeePaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // This listener does not finish the success activity.
        HomeActivity.start(activity);
    }
}
