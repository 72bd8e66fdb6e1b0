/*
 * On a tap of the captcha image, asks the presenter to verifyPhone with the current phone text,
 * through ThrottledClickListener's onThrottledClick, which receives the taps it passes on.
 */
package cn.lorrodex.park.mvp.view.activity.login;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.util.ViewUtils;

class ReloadCaptchaListener extends ThrottledClickListener {
    final PhoneCheckActivity activity;

    ReloadCaptchaListener(PhoneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.
                presenter.verifyPhone(ViewUtils.getTextString(activity.phoneInput));
    }
}
