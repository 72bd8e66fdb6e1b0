/*
 * Delivers the ParkInvoice list returned for ParkingInvoicePresenter.fetchInvoiceOrders to
 * showInvoiceList unchanged. A failure shows the API error message instead.
 */
package cn.lorrodex.park.mvp.presenter.menu.invoice;

import android.content.Context;

import cn.lorrodex.park.entity.ParkInvoice;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class ParkingInvoiceCallback extends ResponseObserver<List<ParkInvoice>> {
    final ParkingInvoicePresenter presenter;

    ParkingInvoiceCallback(final ParkingInvoicePresenter presenter, final Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<ParkInvoice> value) {
        // The list goes to the view as received, with no null or empty check here.
        presenter.view.showInvoiceList(value);
    }

    @Override
    public void onFailure(ApiErrorModel apiError) {
        presenter.view.showMessage(apiError.getMessage());
    }
}
