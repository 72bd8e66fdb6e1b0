package cn.lorrodex.park.mvp.view.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.lorrodex.park.entity.SearchAddress;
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
    protected void onThrottledItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        KeyboardUtils.hideKeyboard(view, activity);
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.presenter.selectAddress((SearchAddress) activity.addresses.get(i));
            Intent intent = new Intent();
            intent.putExtra("ADDRESS_LATITUDE", ((SearchAddress) activity.addresses.get(i)).getLocation().getLat());
            intent.putExtra("ADDRESS_LONGITUDE", ((SearchAddress) activity.addresses.get(i)).getLocation().getLng());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        ToastUtils.showToastResource(2131558501);
    }
}
