/*
 * Handles a tap on the area field. With no floor-and-area data loaded yet, it asks the presenter
 * to fetch that data for this screen's PARK_ID; otherwise it opens a bottom picker listing the
 * loaded regions.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;

class AreaPickerClickListener extends ThrottledClickListener {
    final PlaceInfoByPropertyActivity activity;

    AreaPickerClickListener(PlaceInfoByPropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        if (activity.floorArea == null) {
            activity.presenter.loadFloorArea(activity.getIntent().getStringExtra("PARK_ID"));
        } else {
            // pickerType 2 marks the area list, against 1 in the floor listener, because both
            // pickers draw from the same floorArea.
            activity.pickerType = 2;
            BottomPickerDialogFragment.newInstance(activity.getString(2131558718), activity.floorArea.getRegions())
                    .show(activity.getSupportFragmentManager(), "SELECT_AREA");
        }
    }
}
