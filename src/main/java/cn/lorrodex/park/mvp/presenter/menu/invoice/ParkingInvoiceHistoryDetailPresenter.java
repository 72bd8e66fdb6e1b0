/*
 * Looks up the details of one invoice by its number. fetchInvoiceHistoryDetail sends that number
 * to the API and subscribes a ParkingInvoiceHistoryDetailCallback, which fills the view through
 * the view field. interruptHttpRequest disposes the current subscription.
 */
package cn.lorrodex.park.mvp.presenter.menu.invoice;

import android.content.Context;

import cn.lorrodex.park.entity.ParkingInvoiceInfo;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceHistoryDetailContract;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceInfoView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;

public class ParkingInvoiceHistoryDetailPresenter implements ParkingInvoiceHistoryDetailContract.Presenter {

    /**
     * Read by the callback and cast to Context for it, so the view must also be a Context.
     */
    ParkingInvoiceInfoView view;
    private ResponseObserver<ParkingInvoiceInfo> request;

    public ParkingInvoiceHistoryDetailPresenter(ParkingInvoiceInfoView view) {
        this.view = view;
    }


    @Override
    public void fetchInvoiceHistoryDetail(String openNo) {
        // Only the invoice's openNo is sent, with no user id. A new call replaces request, so
        // interruptHttpRequest cancels only the newest lookup.
        request = new ParkingInvoiceHistoryDetailCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().getInvoiceInfo(openNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(request);
    }

    @Override
    public void interruptHttpRequest() {
        // Does nothing when no fetch has been made yet.
        if (request != null) {
            request.getDisposable().dispose();
        }
    }
}
