/*
 * Finishes the held ShareSettingActivity whenever onThrottledClick runs; the listener keeps only
 * that one activity reference, set in its constructor.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class ShareSettingCloseClickListener extends ThrottledClickListener {
    final ShareSettingActivity activity;

    ShareSettingCloseClickListener(ShareSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.finish();
    }
}
