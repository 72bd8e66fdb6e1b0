/*
 * Resets the engine number field's text color to a fixed color resource before each change, so any
 * other color on that field is replaced as soon as the user types.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import cn.lorrodex.park.support.listener.SimpleTextWatcher;

class AuthCarEditTextWatcher extends SimpleTextWatcher {
    final AuthCarEditActivity activity;

    AuthCarEditTextWatcher(AuthCarEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        activity.engineNumberEdit.setTextColor(activity.getResources().getColor(2131034143));
    }
}
