/*
 * Hands a throttled tap to the home activity's presenter to open the drawer. homePresenter is read
 * on each tap, so it must be set before the first one.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class MenuClickListener extends ThrottledClickListener {
    final HomeActivity activity;

    MenuClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        activity.homePresenter.openDrawer();
    }
}
