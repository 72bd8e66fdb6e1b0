/*
 * Delivers the ParkingInvoiceInfo looked up by ParkingInvoiceHistoryDetailPresenter to the view's
 * showInvoiceInfo. On failure it shows the API error message instead.
 */
package cn.lorrodex.park.mvp.presenter.menu.invoice;

import android.content.Context;

import cn.lorrodex.park.entity.ParkingInvoiceInfo;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ParkingInvoiceHistoryDetailCallback extends ResponseObserver<ParkingInvoiceInfo> {
    final ParkingInvoiceHistoryDetailPresenter presenter;

    ParkingInvoiceHistoryDetailCallback(final ParkingInvoiceHistoryDetailPresenter presenter, final Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ParkingInvoiceInfo value) {
        // The info object is passed on unchanged, and any formatting of its fields is left to the
        // view.
        presenter.view.showInvoiceInfo(value);
    }

    @Override
    public void onFailure(ApiErrorModel apiError) {
        presenter.view.showMessage(apiError.getMessage());
    }
}
