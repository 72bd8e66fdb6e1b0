/*
 * Handles taps on the home search control by starting SearchAddressActivity for a result under
 * request code 555, with the home activity's address as the city.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class HomeSearchClickListener extends ThrottledClickListener {
    final HomeActivity activity;

    HomeSearchClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        // The address passed here becomes the "city" extra, which SearchTextWatcher sends along
        // with every search query.
        SearchAddressActivity.startForResult(activity, 555, activity.address);
    }
}
