/*
 * Submits an invoice application for the given parking record numbers. applyInvoice adds the
 * stored user's id to the invoice details, sends them, and subscribes a
 * ParkingInvoiceDetailCallback that answers through the view field. interruptHttpRequest disposes
 * that subscription when one exists.
 */
package cn.lorrodex.park.mvp.presenter.menu.invoice;

import android.content.Context;

import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceDetailContract;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceDetailView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.PreferenceUtils;

public class ParkingInvoiceDetailPresenter implements ParkingInvoiceDetailContract.Presenter {

    /**
     * Package-private so the callback can read it. It is cast to Context for the user lookup and
     * for the callback, so the view must be a Context.
     */
    ParkingInvoiceDetailView view;
    private ResponseObserver<Void> request;

    public ParkingInvoiceDetailPresenter(ParkingInvoiceDetailView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {
        // Before the first applyInvoice call, request is null and nothing is disposed.
        if (request != null) {
            request.getDisposable().dispose();
        }
    }

    @Override
    public void applyInvoice(String parkingRecordNos, int invoiceType, String invoiceHead, String ein, String email, String address, String phone, String openBank, String bankAccount, String remarks) {
        request = new ParkingInvoiceDetailCallback(this, ((Context) view));
        // The stored user's id goes first, then the arguments in signature order; invoiceType
        // alone is an int. Each call replaces request, so only the latest can be interrupted.
        ApiClient.getInstance().getApiService().applyInvoice(PreferenceUtils.getUser((Context) view).getUserId(), parkingRecordNos, invoiceType, invoiceHead, ein, email, address, phone, openBank, bankAccount, remarks)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(request);
    }
}
