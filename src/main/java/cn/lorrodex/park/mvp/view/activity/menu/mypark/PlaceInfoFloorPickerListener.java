/*
 * On a tap, once activity.floorArea has loaded, sets pickerType to 1 (the area listener sets 2)
 * and shows the lot's floors in a bottom picker.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.R;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;
import cn.lorrodex.park.support.click.ThrottledClickListener;

// Picks the floor; before the lot's floors have arrived a tap asks for them again.
class PlaceInfoFloorPickerListener extends ThrottledClickListener {
    final PlaceInfoActivity activity;

    PlaceInfoFloorPickerListener(PlaceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        if (activity.floorArea == null) {
            // While floorArea is still null, no picker opens; the user has to tap again after the
            // load finishes.
            activity.presenter.loadFloorArea(activity.getIntent().getStringExtra("PARK_ID"));
        } else {
            // pickerType is set before the picker is shown, because the picker reports its choice
            // back later.
            activity.pickerType = 1;
            BottomPickerDialogFragment.newInstance(activity.getString(R.string.title_select_floor), activity.floorArea.getFloors())
                    .show(activity.getSupportFragmentManager(), "SELECT_FLOOR");
        }
    }
}
