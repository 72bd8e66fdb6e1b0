package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Click listener that opens the common problems page from {@link ShareParkDetailsActivity}.
 */
class ShareParkHelpListener extends ThrottledClickListener {
    final ShareParkDetailsActivity activity;

    ShareParkHelpListener(ShareParkDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Uses the share park details page as the context for opening the help page.
        CommonProblemActivity.start(activity);
    }
}
