/*
 * Handles taps on the park details reserve button by asking that activity's presenter to reserve
 * the park.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class ReserveClickListener extends ThrottledClickListener {
    final ParkDetailsActivity activity;

    ReserveClickListener(ParkDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        activity.presenter.reservePark();
    }
}
