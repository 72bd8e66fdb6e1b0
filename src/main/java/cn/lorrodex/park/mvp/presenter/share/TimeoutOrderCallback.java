package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.TimeoutOrder;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ApiErrorType;
import cn.lorrodex.park.network.ResponseObserver;

class TimeoutOrderCallback extends ResponseObserver<TimeoutOrder> {

    TimeoutOrderCallback(TimeoutSettlePresenter presenter, Context context, String payOrderNo, String parkId) {
        super(context);
        this.presenter = presenter;
        this.payOrderNo = payOrderNo;
        this.parkId = parkId;
    }

    final TimeoutSettlePresenter presenter;
    final String payOrderNo;
    final String parkId;

    @Override
    public void onSuccess(TimeoutOrder timeoutOrder) {
        // Payment uses the pay order number captured at construction together with the pay URL
        // from the reply.
        presenter.startPayment(payOrderNo, timeoutOrder.getPayUrl());
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // A fee-updated code also re-checks the timeout for parkId; the message is still shown for
        // every failure.
        if (errorModel.getCode() == ApiErrorType.FEE_UPDATED.getCode()) {
            presenter.checkTimeout(parkId);
        }
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
