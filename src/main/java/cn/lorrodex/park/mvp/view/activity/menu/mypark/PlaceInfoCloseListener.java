/*
 * A throttled tap ends the page with no result set first, so a caller waiting on it gets
 * RESULT_CANCELED and stays open.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Closes the page without a result.
class PlaceInfoCloseListener extends ThrottledClickListener {
    final PlaceInfoActivity activity;

    PlaceInfoCloseListener(PlaceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.finish();
    }
}
