package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;

// StartTime — open the start-time picker.
class ShareSettingStartTimeClickListener extends ThrottledClickListener {
    final ShareSettingActivity activity;

    ShareSettingStartTimeClickListener(ShareSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // 33 marks a start-time pick; ShareSettingEndTimeClickListener sets 44 instead, so the two
        // pick flows stay distinct.
        activity.pendingPickType = 33;
        // "START_TIME" is the fragment manager tag this dialog is shown under.
        BottomPickerDialogFragment.newInstance(activity.getString(2131558723),
                activity.timeOptions).show(activity.getSupportFragmentManager(), "START_TIME");
    }
}
