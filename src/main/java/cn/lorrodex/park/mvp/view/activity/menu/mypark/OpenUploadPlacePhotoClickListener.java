/*
 * Starts UploadPlacePhotoActivity with the held activity's photo9 and photo10. Both are read at
 * click time, so the values current at the tap are the ones passed.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Opens UploadPlacePhotoActivity on tap.
class OpenUploadPlacePhotoClickListener extends ThrottledClickListener {
    final PlaceInfoByPropertyActivity activity;

    OpenUploadPlacePhotoClickListener(PlaceInfoByPropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        UploadPlacePhotoActivity.start(activity, activity.photo9, activity.photo10);
    }
}
