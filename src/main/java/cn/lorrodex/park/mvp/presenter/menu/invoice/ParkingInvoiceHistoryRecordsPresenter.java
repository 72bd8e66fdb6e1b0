/*
 * Lists the parking records tied to an invoice number. fetchInvoiceRecords sends that number with
 * time and paging values and subscribes a ParkingInvoiceRecordsCallback, which passes the
 * ParkInvoice list to the view. interruptHttpRequest disposes that subscription.
 */
package cn.lorrodex.park.mvp.presenter.menu.invoice;

import android.content.Context;

import cn.lorrodex.park.entity.ParkInvoice;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkInvoiceListView;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceHistoryRecordsContract;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;

import java.util.List;

public class ParkingInvoiceHistoryRecordsPresenter implements ParkingInvoiceHistoryRecordsContract.Presenter {

    /**
     * Accessed by ParkingInvoiceRecordsCallback and cast to Context, so the view must also be a
     * Context.
     */
    ParkInvoiceListView view;
    private ResponseObserver<List<ParkInvoice>> request;

    public ParkingInvoiceHistoryRecordsPresenter(ParkInvoiceListView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {
        // Skipped when fetchInvoiceRecords has not run yet. Otherwise only the most recent fetch
        // is disposed.
        if (request != null) {
            request.getDisposable().dispose();
        }
    }

    @Override
    public void fetchInvoiceRecords(String openInvoceNo, String getTime, String pageNum, String pageSize) {
        request = new ParkingInvoiceRecordsCallback(this, ((Context) view));
        // No user id is read here; the four values are forwarded in signature order. Only the
        // latest request can be interrupted.
        ApiClient.getInstance().getApiService().listInvoiceParkingRecords(openInvoceNo, getTime, pageNum, pageSize)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(request);
    }
}
