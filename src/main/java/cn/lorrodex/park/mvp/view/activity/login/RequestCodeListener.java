/*
 * Handles taps on the get code button by passing the current phone text to the presenter's
 * checkPhone; taps arrive through ThrottledClickListener's onThrottledClick hook.
 */
package cn.lorrodex.park.mvp.view.activity.login;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.util.ViewUtils;

class RequestCodeListener extends ThrottledClickListener {
    final PhoneCheckActivity activity;

    RequestCodeListener(PhoneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        activity.presenter.checkPhone(ViewUtils.getTextString(activity.phoneInput));
    }
}
