/*
 * On a tap of the login button, hides the keyboard first and then passes the current phone and
 * code text to the presenter's sendAuthCode. Taps reach it through ThrottledClickListener's
 * onThrottledClick hook.
 */
package cn.lorrodex.park.mvp.view.activity.login;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.util.KeyboardUtils;
import cn.lorrodex.park.util.ViewUtils;

class LoginClickListener extends ThrottledClickListener {
    final PhoneCheckActivity activity;

    LoginClickListener(PhoneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        KeyboardUtils.hideKeyboard(view, activity);
        activity.
                presenter.sendAuthCode(ViewUtils.getTextString(activity.phoneInput),
                ViewUtils.getTextString(activity.codeInput));
    }
}
