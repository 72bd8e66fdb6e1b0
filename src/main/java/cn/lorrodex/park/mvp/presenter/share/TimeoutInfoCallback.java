package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.TimeoutInfo;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class TimeoutInfoCallback extends ResponseObserver<TimeoutInfo> {

    TimeoutInfoCallback(ReserveSuccessPresenter presenter, Context context, String reserveOrderNo) {
        super(context);
        this.presenter = presenter;
        this.reserveOrderNo = reserveOrderNo;
    }

    final ReserveSuccessPresenter presenter;
    final String reserveOrderNo;

    @Override
    public void onSuccess(TimeoutInfo info) {
        // The returned TimeoutInfo is not read; success only opens timeout settling for the order number
        // captured at construction.
        presenter.view.openTimeoutSettle(reserveOrderNo);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
