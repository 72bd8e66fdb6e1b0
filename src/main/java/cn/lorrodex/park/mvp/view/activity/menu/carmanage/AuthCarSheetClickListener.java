/*
 * Opens the photo source sheet of AuthCarActivity when its bound view is clicked, through the
 * onThrottledClick hook.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class AuthCarSheetClickListener extends ThrottledClickListener {
    final AuthCarActivity activity;

    AuthCarSheetClickListener(AuthCarActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.showPhotoChooser();
    }
}
