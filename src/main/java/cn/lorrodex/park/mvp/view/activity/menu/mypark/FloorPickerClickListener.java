/*
 * Handles a tap on the floor field. With no floor-and-area data loaded yet, it asks the presenter
 * to fetch that data for this screen's PARK_ID; otherwise it opens a bottom picker listing the
 * loaded floors.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;

class FloorPickerClickListener extends ThrottledClickListener {
    final PlaceInfoByPropertyActivity activity;

    FloorPickerClickListener(PlaceInfoByPropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // This branch only starts the load, so no picker opens on this tap.
        if (activity.floorArea == null) {
            activity.presenter.loadFloorArea(activity.getIntent().getStringExtra("PARK_ID"));
        } else {
            // pickerType 1 marks the floor list, against 2 for the area picker, since both pickers
            // share floorArea.
            activity.pickerType = 1;
            BottomPickerDialogFragment.newInstance(activity.getString(2131558720), activity.floorArea.getFloors())
                    .show(activity.getSupportFragmentManager(), "SELECT_FLOOR");
        }
    }
}
