/*
 * On a tap, once activity.floorArea has loaded, sets pickerType to 2 (the floor listener sets 1)
 * and shows the lot's regions in a bottom picker.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.R;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;
import cn.lorrodex.park.support.click.ThrottledClickListener;

// Picks the area; before the lot's areas have arrived a tap asks for them again.
class PlaceInfoAreaPickerListener extends ThrottledClickListener {
    final PlaceInfoActivity activity;

    PlaceInfoAreaPickerListener(PlaceInfoActivity activity) {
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
            activity.pickerType = 2;
            BottomPickerDialogFragment.newInstance(activity.getString(R.string.title_select_area), activity.floorArea.getRegions())
                    .show(activity.getSupportFragmentManager(), "SELECT_AREA");
        }
    }
}
