/*
 * Submits the property declaration: on a click it reads every input of PlaceInfoByPropertyActivity
 * at that moment and passes it to the activity's presenter, along with the three photo lists and
 * the PARK_ID extra from the starting intent.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.util.ViewUtils;

// 提交按钮事件
class SubmitClickListener extends ThrottledClickListener {

    final PlaceInfoByPropertyActivity activity;

    SubmitClickListener(PlaceInfoByPropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        // The three role flags are passed separately, so the presenter, not this listener, works
        // out which role was chosen.
        this.activity.presenter.submitPropertyDetails(
                this.activity.photos1, this.activity.photos2, this.activity.photos3,
                this.activity.getIntent().getStringExtra("PARK_ID"),
                ViewUtils.getTextString(this.activity.parkingLotText),
                ViewUtils.getTextString(this.activity.floorText),
                ViewUtils.getTextString(this.activity.regionText),
                ViewUtils.getTextString(this.activity.plateNumberInput),
                ViewUtils.getTextString(this.activity.dateText),
                this.activity.ownerRadio.isChecked(),
                this.activity.tenantRadio.isChecked(),
                this.activity.authRadio.isChecked());
    }

}
