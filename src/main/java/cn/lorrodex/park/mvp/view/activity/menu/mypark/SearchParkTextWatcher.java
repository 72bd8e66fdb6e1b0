/*
 * After every edit, runs presenter.searchPark with the full current text of searchInput. It reads
 * the view rather than the Editable it is given, so each change triggers a fresh search.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.text.Editable;

import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.support.listener.SimpleTextWatcher;

class SearchParkTextWatcher extends SimpleTextWatcher {
    final SearchParkActivity activity;

    SearchParkTextWatcher(SearchParkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.presenter.searchPark(ViewUtils.getTextString(activity.searchInput));
    }
}
