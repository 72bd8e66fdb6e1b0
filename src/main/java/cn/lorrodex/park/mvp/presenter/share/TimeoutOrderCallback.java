package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.TimeoutOrder;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ApiErrorType;
import cn.lorrodex.park.network.ResponseObserver;

class TimeoutOrderCallback extends ResponseObserver<TimeoutOrder> {

    TimeoutOrderCallback(TimeoutSettlePresenter presenter, Context context, String payWay, String reserveOrderNo) {
        super(context);
        this.presenter = presenter;
        this.payWay = payWay;
        this.reserveOrderNo = reserveOrderNo;
    }

    final TimeoutSettlePresenter presenter;
    final String payWay;
    final String reserveOrderNo;

    @Override
    public void onSuccess(TimeoutOrder timeoutOrder) {
        // Payment uses the pay way captured at construction together with the pay URL
        // from the reply.
        presenter.startPayment(payWay, timeoutOrder.getPayUrl());
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // A fee-updated code also re-checks the timeout for reserveOrderNo; the message is still shown for
        // every failure.
        if (errorModel.getCode() == ApiErrorType.FEE_UPDATED.getCode()) {
            presenter.checkTimeout(reserveOrderNo);
        }
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
