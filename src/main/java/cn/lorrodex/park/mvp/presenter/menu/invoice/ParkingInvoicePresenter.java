/*
 * Drives the screen for choosing parking records to invoice. fetchInvoiceOrders loads records for
 * the stored user through ParkingInvoiceCallback, and selectInvoice forwards a selection change
 * straight to the view. interruptHttpRequest disposes the latest fetch.
 */
package cn.lorrodex.park.mvp.presenter.menu.invoice;

import android.content.Context;

import cn.lorrodex.park.entity.ParkInvoice;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceContract;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.PreferenceUtils;

import java.util.List;

public class ParkingInvoicePresenter implements ParkingInvoiceContract.Presenter {

    /**
     * Unlike the other presenters' view fields, this one is public. The callback reads it, and the
     * casts to Context require the view to be a Context.
     */
    public ParkingInvoiceView view;
    private ResponseObserver<List<ParkInvoice>> request;

    public ParkingInvoicePresenter(ParkingInvoiceView view) {
        this.view = view;
    }

    @Override
    public void selectInvoice(ParkInvoice invoice, int position, boolean checked) {
        // The presenter keeps no selection state. The item, its position and the new checked flag
        // go to the view as given.
        view.setInvoiceSelected(invoice, position, checked);
    }

    @Override
    public void fetchInvoiceOrders(String selDate, String getTime, String pageNum, String pageSize) {
        request = new ParkingInvoiceCallback(this, ((Context) view));
        // The month and page go out with the stored user's id, and the reply is a list of
        // invoiceable records handed to showInvoiceList.
        ApiClient.getInstance().getApiService().listInvoiceOrders(PreferenceUtils.getUser((Context) view).getUserId(), selDate, getTime, pageNum, pageSize)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(request);
    }

    @Override
    public void interruptHttpRequest() {
        if (request != null) {
            request.getDisposable().dispose();
        }
    }
}
