/*
 * A throttled tap opens a date picker titled for the authorization date, added to the activity's
 * fragment manager under the tag AUTH_DATE.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.R;
import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.NowToAfterDatePickerDialogFragment;

// Picks the end date of the authorization, from today on; onDateSelected takes the result.
class PropertyDateClickListener extends ThrottledClickListener {
    final PlaceInfoByPropertyActivity activity;

    PropertyDateClickListener(PlaceInfoByPropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Each tap creates a new picker, and the throttle keeps quick repeated taps from stacking
        // several dialogs.
        NowToAfterDatePickerDialogFragment.newInstance(activity.getString(R.string.title_select_auth_date), 0, 0, 0)
                .show(activity.getSupportFragmentManager(), "AUTH_DATE");
    }
}
