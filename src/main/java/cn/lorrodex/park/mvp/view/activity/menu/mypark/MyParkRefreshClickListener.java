/*
 * Calls fetchMyParkList on the held MyParkActivity's presenter on each onThrottledClick; the
 * presenter field is read at click time, so it must be set by then.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Re-runs the park list fetch.
class MyParkRefreshClickListener extends ThrottledClickListener {
    final MyParkActivity activity;

    MyParkRefreshClickListener(MyParkActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.presenter.fetchMyParkList();
    }
}
