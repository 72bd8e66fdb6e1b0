/*
 * After any edit, passes the current start time, end time and price texts to presenter.checkInput.
 * All three views are read each time, so the check always sees the latest value of every field,
 * whichever one changed.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.text.Editable;

import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.support.listener.SimpleTextWatcher;

class ShareSettingTextWatcher extends SimpleTextWatcher {
    final ShareSettingActivity activity;

    ShareSettingTextWatcher(ShareSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.presenter.checkInput(ViewUtils.getTextString(activity.startTimeView), ViewUtils.getTextString(activity.endTimeView), ViewUtils.getTextString(activity.priceEdit));
    }
}
