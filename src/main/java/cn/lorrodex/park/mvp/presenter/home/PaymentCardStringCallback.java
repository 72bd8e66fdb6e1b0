package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

/**
 * Passes the indoor map URL to the view unchanged; failures go to showCarSearchError rather than
 * showError, so the cards stay.
 */
class PaymentCardStringCallback extends ResponseObserver<String> {

    final PaymentCardDialogPresenter presenter;

    PaymentCardStringCallback(PaymentCardDialogPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.openIndoorMap(result);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showCarSearchError(error.getMessage());
    }
}
