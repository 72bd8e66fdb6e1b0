/*
 * Opens the ID card screen, passing the property screen's photo8 as front under PHOTO_1 and photo7
 * as back under PHOTO_2.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class UploadIdCardClickListener extends ThrottledClickListener {
    final PlaceInfoByPropertyActivity activity;

    UploadIdCardClickListener(PlaceInfoByPropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        UploadIdCardActivity.start(activity, activity.photo8, activity.photo7);
    }
}
