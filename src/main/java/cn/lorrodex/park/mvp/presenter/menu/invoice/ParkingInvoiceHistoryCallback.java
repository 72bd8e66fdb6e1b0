/*
 * Hands the ParkingInvoiceHistory list fetched by ParkingInvoiceHistoryPresenter to
 * showInvoiceHistory as received. On failure the view shows the API error message.
 */
package cn.lorrodex.park.mvp.presenter.menu.invoice;

import android.content.Context;

import cn.lorrodex.park.entity.ParkingInvoiceHistory;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class ParkingInvoiceHistoryCallback extends ResponseObserver<List<ParkingInvoiceHistory>> {
    final ParkingInvoiceHistoryPresenter presenter;

    ParkingInvoiceHistoryCallback(final ParkingInvoiceHistoryPresenter presenter, final Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<ParkingInvoiceHistory> value) {
        // No filtering or null check happens here, so the list reaches the view exactly as this
        // method receives it.
        presenter.view.showInvoiceHistory(value);
    }

    @Override
    public void onFailure(ApiErrorModel apiError) {
        presenter.view.showMessage(apiError.getMessage());
    }
}
