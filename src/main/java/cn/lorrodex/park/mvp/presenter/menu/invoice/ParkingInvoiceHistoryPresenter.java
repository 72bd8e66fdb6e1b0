/*
 * Fetches the signed-in user's invoice history for a time and page. fetchInvoiceHistory reads the
 * stored user's id, calls the API and subscribes a ParkingInvoiceHistoryCallback that passes the
 * list to the view. interruptHttpRequest cancels the subscription it holds.
 */
package cn.lorrodex.park.mvp.presenter.menu.invoice;

import android.content.Context;

import cn.lorrodex.park.entity.ParkingInvoiceHistory;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceHistoryContract;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceHistoryView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.PreferenceUtils;

import java.util.List;

public class ParkingInvoiceHistoryPresenter implements ParkingInvoiceHistoryContract.Presenter {

    /**
     * Package-private so the callback can reach it. The casts to Context require the view to be
     * one.
     */
    ParkingInvoiceHistoryView view;
    private ResponseObserver<List<ParkingInvoiceHistory>> request;

    public ParkingInvoiceHistoryPresenter(ParkingInvoiceHistoryView view) {
        this.view = view;
    }

    @Override
    public void fetchInvoiceHistory(String getTime, String pageNum, String pageSize) {
        request = new ParkingInvoiceHistoryCallback(this, ((Context) view));
        // The time and paging strings follow the user id unchanged and in the same order. Replacing
        // request leaves earlier fetches outside interruptHttpRequest's reach.
        ApiClient.getInstance().getApiService().listInvoices(PreferenceUtils.getUser((Context) view).getUserId(), getTime, pageNum, pageSize)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(request);
    }

    @Override
    public void interruptHttpRequest() {
        // A null request means nothing has been fetched, so there is nothing to dispose.
        if (request != null) {
            request.getDisposable().dispose();
        }
    }
}
