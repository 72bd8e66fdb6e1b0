/*
 * Finishes the held DescriptionActivity whenever onThrottledClick runs; the activity reference is
 * set once in the constructor and never replaced.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

// Closes the page.
class DescriptionCloseClickListener extends ThrottledClickListener {
    final DescriptionActivity activity;

    DescriptionCloseClickListener(DescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.finish();
    }
}
