/*
 * Reports the result of ParkingInvoiceDetailPresenter.applyInvoice. The reply has no body, so
 * success sends a fixed literal to onInvoiceApplied, and failure shows the API error message.
 */
package cn.lorrodex.park.mvp.presenter.menu.invoice;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ParkingInvoiceDetailCallback extends ResponseObserver<Void> {
    final ParkingInvoiceDetailPresenter presenter;

    ParkingInvoiceDetailCallback(final ParkingInvoiceDetailPresenter presenter, final Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void value) {
        presenter.view.onInvoiceApplied("成功");
    }

    @Override
    public void onFailure(ApiErrorModel apiError) {
        presenter.view.showMessage(apiError.getMessage());
    }
}
