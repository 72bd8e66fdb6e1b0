/*
 * Shows a bottom picker that lists the keys of the activity's plateOptions map. It sets pickerType
 * to 9 to mark this picker as the last one opened; the time picker uses 10.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;

import java.util.ArrayList;

/**
 * Click listener that shows the plate picker in {@link ShareParkDetailsActivity}.
 */
class ShareParkPlatePickerListener extends ThrottledClickListener {
    final ShareParkDetailsActivity activity;

    ShareParkPlatePickerListener(ShareParkDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Options follow the map's key iteration order, and an empty map gives an empty picker.
        ArrayList<String> values = new ArrayList<>(activity.plateOptions.keySet());
        BottomPickerDialogFragment.newInstance(activity.getString(2131558616), values)
                .show(activity.getSupportFragmentManager(), "PlatePicker");
        activity.pickerType = 9;
    }
}
