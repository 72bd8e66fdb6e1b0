/*
 * Opens a bottom picker of the optional hours from the activity's availableTime. Before that, it
 * records the current formatted time as selectedStartTime. After the picker is shown, it marks
 * pickerType as 10.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.util.HourUtils;
import cn.lorrodex.park.entity.AvailableReserveTime;
import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;

import java.util.Calendar;

/**
 * Click listener that shows the time picker in {@link ShareParkDetailsActivity}.
 */
class ShareParkTimePickerListener extends ThrottledClickListener {
    final ShareParkDetailsActivity activity;

    ShareParkTimePickerListener(ShareParkDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Nothing happens while no availability is loaded or it has no optional hours;
        // selectedStartTime and pickerType then stay unchanged.
        if (activity.availableTime == null
                || !AvailableReserveTime.Attribute.hasOptionalHours(activity.availableTime)) {
            return;
        }
        // Stores the current time, formatted, in selectedStartTime before the picker opens.
        activity.selectedStartTime = HourUtils.formatTime(Calendar.getInstance().getTime());
        BottomPickerDialogFragment.newInstance(
                        activity.getString(2131558722),
                        HourUtils.toOptionList(activity.availableTime.getOptionalHours()))
                .show(activity.getSupportFragmentManager(), "time");
        // show() only commits the fragment transaction, so pickerType is already set before any
        // selection from the dialog can arrive.
        activity.pickerType = 10;
    }
}
