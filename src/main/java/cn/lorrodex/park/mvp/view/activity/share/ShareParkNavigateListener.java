package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.application.ParkApplication;
import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Click listener in {@link ShareParkDetailsActivity} that passes the current and the park location to the presenter.
 */
class ShareParkNavigateListener extends ThrottledClickListener {
    final ShareParkDetailsActivity activity;

    ShareParkNavigateListener(ShareParkDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // The current position comes from the static ParkApplication fields as strings. park must
        // be set before this is clicked.
        activity.presenter.navigate(
                String.valueOf(ParkApplication.latitude),
                String.valueOf(ParkApplication.longitude),
                activity.park.getLat(),
                activity.park.getLon());
    }
}
