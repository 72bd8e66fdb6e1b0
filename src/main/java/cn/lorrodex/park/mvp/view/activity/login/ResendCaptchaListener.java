/*
 * On a resend tap, starts the presenter's countdown and then requests a new code for the phone
 * shown on screen, sending along the "IMAGE_CAPTCHA" extra that PhoneCheckActivity passed in at
 * launch.
 */
package cn.lorrodex.park.mvp.view.activity.login;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.util.ViewUtils;

class ResendCaptchaListener extends ThrottledClickListener {
    final InputCaptchaActivity activity;

    ResendCaptchaListener(InputCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        activity.presenter.startCountdown();
        activity.presenter
                .requestCaptcha(ViewUtils.getTextString(activity.phoneText),
                        activity.getIntent().getStringExtra("IMAGE_CAPTCHA"));
    }
}
