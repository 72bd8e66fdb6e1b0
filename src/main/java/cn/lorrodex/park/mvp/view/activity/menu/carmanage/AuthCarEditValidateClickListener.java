/*
 * Runs AuthCarEditActivity.confirmEdit when the confirm text is clicked, which checks the engine
 * number and leaves edit mode on success.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class AuthCarEditValidateClickListener extends ThrottledClickListener {
    final AuthCarEditActivity activity;

    AuthCarEditValidateClickListener(AuthCarEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.confirmEdit();
    }
}
