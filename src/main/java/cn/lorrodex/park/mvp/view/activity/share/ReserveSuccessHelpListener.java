package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Click listener that opens the common problems page from {@link ReserveSuccessActivity}.
 */
class ReserveSuccessHelpListener extends ThrottledClickListener {
    /**
     * Held as a strong reference, so the listener keeps the activity reachable while the view
     * holds it.
     */
    final ReserveSuccessActivity activity;

    ReserveSuccessHelpListener(ReserveSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Uses the reserve success page as the context for opening the help page.
        CommonProblemActivity.start(activity);
    }
}
