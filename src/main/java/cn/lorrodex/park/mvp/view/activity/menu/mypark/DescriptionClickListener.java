/*
 * Opens the description screen from the property info screen when the throttled click fires, and
 * reads or changes nothing else.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class DescriptionClickListener extends ThrottledClickListener {
    final PlaceInfoByPropertyActivity activity;

    DescriptionClickListener(PlaceInfoByPropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        DescriptionActivity.start(activity);
    }
}
