package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.ReserveOrder;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

/**
 * Keeps the pay type chosen when the request was made, so the payment step receives it together
 * with the server's pay URL. Failure only shows the server's message.
 */
class ReserveOrderCallback extends ResponseObserver<ReserveOrder> {

    final ReserveSettlePresenter presenter;
    final String payType;

    ReserveOrderCallback(ReserveSettlePresenter presenter, Context context, String payType) {
        super(context);
        this.presenter = presenter;
        this.payType = payType;
    }

    @Override
    public void onSuccess(ReserveOrder response) {
        presenter.payWithChannel(this.payType, response.getPayUrl());
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showMessage(errorModel.getMessage());
    }
}
