package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ApiErrorType;
import cn.lorrodex.park.network.ResponseObserver;

class ReserveOrderFinishedCallback extends ResponseObserver<Void> {

    ReserveOrderFinishedCallback(ReserveSuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final ReserveSuccessPresenter presenter;

    @Override
    public void onSuccess(Void aVoid) {
        presenter.view.showOrderFinished();
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // The finished-order code is an expected outcome, so its message goes to the
        // order-finished dialog; every other code is shown as an error.
        if (errorModel.getCode() == ApiErrorType.RESERVE_ORDER_FINISHED.getCode()) {
            presenter.view.showOrderFinishedDialog(errorModel.getMessage());
        } else {
            presenter.view.showErrorMessage(errorModel.getMessage());
        }
    }
}
