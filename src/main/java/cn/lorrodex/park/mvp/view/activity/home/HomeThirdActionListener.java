/*
 * Handles taps on the third home action by asking the home presenter to move the map to the
 * current location.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class HomeThirdActionListener extends ThrottledClickListener {
    final HomeActivity activity;

    HomeThirdActionListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        activity.homePresenter.moveToCurrentLocation();
    }
}
