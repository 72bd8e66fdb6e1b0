/*
 * Starts SearchParkActivity from the held MyParkActivity each time onThrottledClick runs, which is
 * the same action MyParkSearchClickListener takes.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Opens SearchParkActivity.
class MyParkAddClickListener extends ThrottledClickListener {
    final MyParkActivity activity;

    MyParkAddClickListener(MyParkActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        SearchParkActivity.start(activity);
    }
}
