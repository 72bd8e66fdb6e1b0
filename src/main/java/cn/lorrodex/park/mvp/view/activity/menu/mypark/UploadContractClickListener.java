/*
 * Opens the contract-photo screen seeded with the property screen's photo1 to photo6, in order.
 * Each file goes in under PHOTO_1 to PHOTO_6 and comes back under the same key when that screen
 * finishes.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class UploadContractClickListener extends ThrottledClickListener {
    final PlaceInfoByPropertyActivity activity;

    UploadContractClickListener(PlaceInfoByPropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        UploadContractActivity.start(activity,
                activity.photo1,
                activity.photo2,
                activity.photo3,
                activity.photo4,
                activity.photo5,
                activity.photo6);
    }
}
