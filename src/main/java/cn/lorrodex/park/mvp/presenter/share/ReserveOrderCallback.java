package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.ReserveOrder;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

/**
 * Keeps the reserve order number from when the request was made, so the payment step receives it
 * together with the server's pay URL. Failure only shows the server's message.
 */
class ReserveOrderCallback extends ResponseObserver<ReserveOrder> {

    final ReserveSettlePresenter presenter;
    final String reserveOrderNo;

    ReserveOrderCallback(ReserveSettlePresenter presenter, Context context, String reserveOrderNo) {
        super(context);
        this.presenter = presenter;
        this.reserveOrderNo = reserveOrderNo;
    }

    @Override
    public void onSuccess(ReserveOrder response) {
        presenter.payWithChannel(this.reserveOrderNo, response.getPayUrl());
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showMessage(errorModel.getMessage());
    }
}
