/*
 * Asks the presenter for end-time choices, reading the start time and the allowed hours from the
 * fields of ShareSettingActivity.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.text.TextUtils;
import android.view.View;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.support.click.ThrottledClickListener;

// Shows a prompt when the start time is empty; otherwise hands it to the presenter.
class ShareSettingEndTimeClickListener extends ThrottledClickListener {
    final ShareSettingActivity activity;

    ShareSettingEndTimeClickListener(ShareSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        if (TextUtils.isEmpty(ViewUtils.getTextString(activity.startTimeView))) {
            ToastUtils.showToastResource(2131558604);
            return;
        }
        // Set before chooseEndTime is called, so the value is already in place whenever a choice
        // comes back.
        activity.pendingPickType = 44;
        // allowedStart and allowedEnd fill the startHour and endHour parameters.
        activity.presenter.chooseEndTime(ViewUtils.getTextString(activity.startTimeView), activity.allowedStart, activity.allowedEnd);
    }
}
