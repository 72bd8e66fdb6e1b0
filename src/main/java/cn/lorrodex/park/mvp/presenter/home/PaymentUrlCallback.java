package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.entity.TempParkPayUrl;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class PaymentUrlCallback extends ResponseObserver<TempParkPayUrl> {

    final PaymentCardPresenter presenter;

    PaymentUrlCallback(PaymentCardPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(TempParkPayUrl result) {
        // The attribute check picks the browser for Alipay or the app's WebView otherwise; both get the same
        // payUrl. result must be non-null.
        if (TempParkPayUrl.Attribute.isALiPay(result)) {
            presenter.view.openInBrowser(result.getPayUrl());
        } else {
            presenter.view.openInWebView(result.getPayUrl());
        }
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }
}
