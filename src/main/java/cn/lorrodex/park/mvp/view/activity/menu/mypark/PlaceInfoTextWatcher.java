/*
 * On each edit of any field it watches, reads the floor, area and space texts and the photo list
 * fresh, so the check never relies on stale values from only the edited field.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.text.Editable;

import cn.lorrodex.park.support.listener.SimpleTextWatcher;
import cn.lorrodex.park.util.ViewUtils;

// Re-checks the whole form on every edit, as a new photo set does.
class PlaceInfoTextWatcher extends SimpleTextWatcher {
    final PlaceInfoActivity activity;

    PlaceInfoTextWatcher(PlaceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.presenter.checkInput(ViewUtils.getTextString(activity.floorText),
                ViewUtils.getTextString(activity.regionText),
                ViewUtils.getTextString(activity.plateNumberInput), activity.photos);
    }
}
