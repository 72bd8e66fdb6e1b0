/*
 * Starts a new address search on every edit of the search field, passing the field's current text
 * and the activity's "city" extra to the presenter.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.text.Editable;

import cn.lorrodex.park.support.listener.SimpleTextWatcher;
import cn.lorrodex.park.util.ViewUtils;

class SearchTextWatcher extends SimpleTextWatcher {
    final SearchAddressActivity activity;

    SearchTextWatcher(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // No delay or deduplication happens here, so each typed character leads to its own
        // searchAddress call.
        activity.presenter.searchAddress(ViewUtils.getTextString(activity.searchInput), activity.getIntent().getStringExtra("city"));
    }
}
