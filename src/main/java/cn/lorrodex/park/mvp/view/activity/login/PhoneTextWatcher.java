/*
 * Runs two presenter checks on each edit of the phone field: checkPhoneInput with the phone text
 * alone, then checkLoginInput with both fields, so the whole form is checked again along with the
 * phone.
 */
package cn.lorrodex.park.mvp.view.activity.login;

import cn.lorrodex.park.support.listener.SimpleTextWatcher;
import cn.lorrodex.park.util.ViewUtils;

class PhoneTextWatcher extends SimpleTextWatcher {
    final PhoneCheckActivity activity;

    PhoneTextWatcher(PhoneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.
                presenter.checkPhoneInput(ViewUtils.getTextString(activity.phoneInput));
        activity
                .presenter.checkLoginInput(
                ViewUtils.getTextString(activity.phoneInput),
                ViewUtils.getTextString(activity.codeInput));
    }
}
