package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.support.click.ThrottledClickListener;

// Sends the declaration with both place photos.
class PlaceInfoSubmitListener extends ThrottledClickListener {
    final PlaceInfoActivity activity;

    PlaceInfoSubmitListener(PlaceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // The order follows PlaceInfo: plate and verified phone from the owner check, the lot,
        // floor and area, the space typed here, then the owner and tenant choices.
        activity.presenter.submitPlaceInfo(activity.photo1, activity.photo2,
                activity.getIntent().getStringExtra("PLATE_NUMBER"),
                activity.getIntent().getStringExtra("AUTH_PHONE"),
                activity.getIntent().getStringExtra("PARK_ID"),
                ViewUtils.getTextString(activity.parkingLotText),
                ViewUtils.getTextString(activity.floorText),
                ViewUtils.getTextString(activity.regionText),
                ViewUtils.getTextString(activity.plateNumberInput),
                activity.ownerRadio.isChecked(),
                activity.tenantRadio.isChecked());
    }
}
