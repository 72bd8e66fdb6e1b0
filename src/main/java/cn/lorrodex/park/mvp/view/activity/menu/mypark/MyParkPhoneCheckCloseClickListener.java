/*
 * Finishes the held MyParkPhoneCheckActivity when onThrottledClick runs; the activity is captured
 * once in the constructor and never replaced.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Closes the page.
class MyParkPhoneCheckCloseClickListener extends ThrottledClickListener {
    final MyParkPhoneCheckActivity activity;

    MyParkPhoneCheckCloseClickListener(MyParkPhoneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.finish();
    }
}
