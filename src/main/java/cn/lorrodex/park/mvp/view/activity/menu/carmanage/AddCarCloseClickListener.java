/*
 * Closes AddCarActivity when its bound view is clicked, keeping the activity so the click hook can
 * call finish.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class AddCarCloseClickListener extends ThrottledClickListener {
    final AddCarActivity activity;

    AddCarCloseClickListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.finish();
    }
}
