/*
 * Starts DescriptionActivity from the held ShareSettingActivity on each onThrottledClick;
 * DescriptionCloseClickListener is the listener here that finishes that activity.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Opens DescriptionActivity.
class ShareSettingDescriptionClickListener extends ThrottledClickListener {
    final ShareSettingActivity activity;

    ShareSettingDescriptionClickListener(ShareSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        DescriptionActivity.start(activity);
    }
}
