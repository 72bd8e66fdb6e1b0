/*
 * Shows the paid service fee details from ServiceFeePaySuccessPresenter.fetchServiceFeeResult on
 * the view, or the server's message when the query fails.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.ServiceFeePaidInfo;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ServiceFeePaidCallback extends ResponseObserver<ServiceFeePaidInfo> {
    ServiceFeePaidCallback(ServiceFeePaySuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final ServiceFeePaySuccessPresenter presenter;

    @Override
    public void onSuccess(ServiceFeePaidInfo paidInfo) {
        presenter.view.showServiceFeePaid(paidInfo);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // A failure only shows the message; the view receives no paid info.
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
