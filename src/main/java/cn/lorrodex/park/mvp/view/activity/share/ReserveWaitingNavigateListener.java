package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Click listener that opens the share navigation page from {@link ReserveWaitingActivity}.
 */
class ReserveWaitingNavigateListener extends ThrottledClickListener {
    final ReserveWaitingActivity activity;

    ReserveWaitingNavigateListener(ReserveWaitingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Opens the share navigation page from the waiting page. The timeout settle page uses the
        // same entry.
        SharePageNavigateActivity.startStandalone(activity);
    }
}
