/*
 * Finishes the held UploadIdCardActivity whenever onThrottledClick runs; the activity reference is
 * set once in the constructor.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Closes the page.
class UploadIdCardCloseClickListener extends ThrottledClickListener {
    final UploadIdCardActivity activity;

    UploadIdCardCloseClickListener(UploadIdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.finish();
    }
}
