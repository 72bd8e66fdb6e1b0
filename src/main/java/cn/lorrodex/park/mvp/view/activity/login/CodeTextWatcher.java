/*
 * Re-runs the login form check on each edit of the code field, reading both the phone and code
 * text from PhoneCheckActivity and handing them to its presenter.
 */
package cn.lorrodex.park.mvp.view.activity.login;

import cn.lorrodex.park.support.listener.SimpleTextWatcher;
import cn.lorrodex.park.util.ViewUtils;

class CodeTextWatcher extends SimpleTextWatcher {
    final PhoneCheckActivity activity;

    CodeTextWatcher(PhoneCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.presenter.checkLoginInput(
                ViewUtils.getTextString(activity.phoneInput),
                ViewUtils.getTextString(activity.codeInput));
    }
}
