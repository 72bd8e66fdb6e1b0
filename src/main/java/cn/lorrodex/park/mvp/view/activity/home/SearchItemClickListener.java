/*
 * Handles a picked search result: it hides the keyboard, and if a network is available it reports
 * the chosen address to the presenter and returns its coordinates to the caller.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.lorrodex.park.support.click.ThrottledItemClickListener;
import cn.lorrodex.park.util.KeyboardUtils;
import cn.lorrodex.park.util.NetworkUtils;
import cn.lorrodex.park.util.ToastUtils;

class SearchItemClickListener extends ThrottledItemClickListener {
    final SearchAddressActivity activity;

    SearchItemClickListener(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        KeyboardUtils.hideKeyboard(view, activity);
        // With no network, the screen stays open and a toast is shown; neither the presenter nor
        // the result is touched.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The presenter is told about the choice before the result is set and the activity
            // finishes.
            activity.presenter.selectAddress(activity.addresses.get(position));
            Intent intent = new Intent();
            // The caller receives the latitude in ADDRESS_LATITUDE and the longitude in
            // ADDRESS_LONGITUDE along with RESULT_OK.
            intent.putExtra("ADDRESS_LATITUDE", activity.addresses.get(position).getLocation().getLat());
            intent.putExtra("ADDRESS_LONGITUDE", activity.addresses.get(position).getLocation().getLng());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        ToastUtils.showToastResource(2131558501);
    }
}
