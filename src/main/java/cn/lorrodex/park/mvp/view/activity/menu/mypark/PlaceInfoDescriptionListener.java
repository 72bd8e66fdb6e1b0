/*
 * A throttled tap opens the explanation page on top of this form. The form is not finished, so it
 * shows again when the user goes back.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Opens DescriptionActivity.
class PlaceInfoDescriptionListener extends ThrottledClickListener {
    final PlaceInfoActivity activity;

    PlaceInfoDescriptionListener(PlaceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        DescriptionActivity.start(activity);
    }
}
