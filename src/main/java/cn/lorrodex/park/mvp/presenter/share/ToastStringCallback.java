/*
 * Opens the park-abnormal page from the reserve success view with the text the server returns, or
 * shows the server's message on failure.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;
import android.text.TextUtils;

import cn.lorrodex.park.R;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ToastStringCallback extends ResponseObserver<String> {
    ToastStringCallback(ReserveSuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final ReserveSuccessPresenter presenter;

    @Override
    public void onSuccess(String s) {
        // An empty or null reply is replaced by the no_more_reserve string resource, so the page
        // always gets some text. The lookup requires the view to be a Context.
        presenter.view.openParkAbnormal(TextUtils.isEmpty(s) ? ((Context) presenter.view).getString(R.string.no_more_reserve) : s);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
