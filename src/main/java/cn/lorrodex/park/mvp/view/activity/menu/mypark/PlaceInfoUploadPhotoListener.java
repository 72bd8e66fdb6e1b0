/*
 * Passes photo1 and photo2 as they are at tap time, so reopening the upload page starts from the
 * photos the form already holds.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Opens UploadPlacePhotoActivity (113) with the two photos taken so far.
class PlaceInfoUploadPhotoListener extends ThrottledClickListener {
    final PlaceInfoActivity activity;

    PlaceInfoUploadPhotoListener(PlaceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        UploadPlacePhotoActivity.start(activity, activity.photo1, activity.photo2);
    }
}
