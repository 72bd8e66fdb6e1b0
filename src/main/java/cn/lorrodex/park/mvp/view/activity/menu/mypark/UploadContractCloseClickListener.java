/*
 * Finishes the held UploadContractActivity whenever onThrottledClick runs; the activity reference
 * is set once in the constructor.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Closes the page.
class UploadContractCloseClickListener extends ThrottledClickListener {
    final UploadContractActivity activity;

    UploadContractCloseClickListener(UploadContractActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.finish();
    }
}
