/*
 * Revalidates the whole property form after each text change. It reads every field afresh (floor,
 * region, plate, the auth radio, date and the three photo holders) and passes them all to
 * presenter.checkInput.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.text.Editable;

import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.support.listener.SimpleTextWatcher;

class PropertyTextWatcher extends SimpleTextWatcher {
    final PlaceInfoByPropertyActivity activity;

    PropertyTextWatcher(PlaceInfoByPropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All eight values are sent whichever field changed, so the check never sees a partial
        // form.
        activity.presenter.checkInput(ViewUtils.getTextString(activity.floorText),
                ViewUtils.getTextString(activity.regionText),
                ViewUtils.getTextString(activity.plateNumberInput),
                activity.authRadio.isChecked(),
                ViewUtils.getTextString(activity.dateText),
                activity.photos1, activity.photos2, activity.photos3);
    }
}
