/*
 * Opens AddCarActivity from CarManageActivity when the add control is clicked; a newly added car
 * appears once the list reloads in onResume.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class CarManageAddClickListener extends ThrottledClickListener {
    final CarManageActivity activity;

    CarManageAddClickListener(CarManageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        AddCarActivity.start(activity);
    }
}
