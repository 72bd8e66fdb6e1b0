/*
 * Starts SearchParkActivity from the held MyParkActivity when onThrottledClick runs, the same
 * action MyParkAddClickListener takes.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Opens SearchParkActivity.
class MyParkSearchClickListener extends ThrottledClickListener {
    final MyParkActivity activity;

    MyParkSearchClickListener(MyParkActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        SearchParkActivity.start(activity);
    }
}
