package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

/**
 * Passes the string result to the view unchanged; failures go to showResultError rather than
 * showMessage.
 */
class PaymentCardStringCallback extends ResponseObserver<String> {

    final PaymentCardDialogPresenter presenter;

    PaymentCardStringCallback(PaymentCardDialogPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.view.showResult(result);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showResultError(error.getMessage());
    }
}
