/*
 * Submits a plate on click: it reads the number and color from the activity's plate widget, passes
 * both to the activity's presenter, then hides the widget's keyboards.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class AddCarSubmitClickListener extends ThrottledClickListener {
    final AddCarActivity activity;

    AddCarSubmitClickListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.presenter.addCar(activity.plateEditView.getPlateNumber(), activity.plateEditView.getPlateColor());
        activity.plateEditView.hideKeyboards();
    }
}
