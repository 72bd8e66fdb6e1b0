/*
 * Passes the ParkInvoice list fetched by ParkingInvoiceHistoryRecordsPresenter to the view's
 * showInvoiceRecords, or sends the API error message to showMessage on failure.
 */
package cn.lorrodex.park.mvp.presenter.menu.invoice;

import android.content.Context;

import cn.lorrodex.park.entity.ParkInvoice;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class ParkingInvoiceRecordsCallback extends ResponseObserver<List<ParkInvoice>> {
    /**
     * Its view field is the ParkInvoiceListView the request was made for.
     */
    final ParkingInvoiceHistoryRecordsPresenter presenter;

    ParkingInvoiceRecordsCallback(final ParkingInvoiceHistoryRecordsPresenter presenter, final Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<ParkInvoice> value) {
        presenter.view.showInvoiceRecords(value);
    }

    @Override
    public void onFailure(ApiErrorModel apiError) {
        presenter.view.showMessage(apiError.getMessage());
    }
}
