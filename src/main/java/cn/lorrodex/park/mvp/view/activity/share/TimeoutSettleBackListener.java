/*
 * Closes TimeoutSettleActivity on a click by calling finish on the activity this listener was
 * built with.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Back click listener for {@link TimeoutSettleActivity}.
 */
class TimeoutSettleBackListener extends ThrottledClickListener {
    final TimeoutSettleActivity activity;

    TimeoutSettleBackListener(TimeoutSettleActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.finish();
    }
}
