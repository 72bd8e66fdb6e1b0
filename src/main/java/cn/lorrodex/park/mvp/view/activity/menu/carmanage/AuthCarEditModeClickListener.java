/*
 * Puts AuthCarEditActivity into edit mode when its view is clicked, by calling switchToEdit; the
 * activity binds it to the plate image.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class AuthCarEditModeClickListener extends ThrottledClickListener {
    final AuthCarEditActivity activity;

    AuthCarEditModeClickListener(AuthCarEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.switchToEdit();
    }
}
