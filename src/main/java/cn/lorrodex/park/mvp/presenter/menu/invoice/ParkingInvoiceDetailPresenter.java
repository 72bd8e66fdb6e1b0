package cn.lorrodex.park.mvp.presenter.menu.invoice;

import android.content.Context;

import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceDetailContract;
import cn.lorrodex.park.mvp.contract.menu.invoice.ParkingInvoiceDetailView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.PreferenceUtils;

/**
 * The view must also be a Context, because it is cast both for the callback and for the stored
 * user.
 */
public class ParkingInvoiceDetailPresenter implements ParkingInvoiceDetailContract.Presenter {

    ParkingInvoiceDetailView view;
    private ResponseObserver<Void> request;

    public ParkingInvoiceDetailPresenter(ParkingInvoiceDetailView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {
        if (request != null) {
            request.getDisposable().dispose();
        }
    }

    @Override
    public void saveInvoiceDetail(String invoiceAmount, int discount, String companyName, String taxCode, String companyAddress, String companyPhone, String bankName, String bankAccount, String email, String remark) {
        request = new ParkingInvoiceDetailCallback(this, ((Context) view));
        // The stored user's id goes first, then the arguments in signature order; discount alone
        // is an int. Each call replaces request, so only the latest can be interrupted.
        ApiClient.getInstance().getApiService().applyInvoice(PreferenceUtils.getUser((Context) view).getUserId(), invoiceAmount, discount, companyName, taxCode, companyAddress, companyPhone, bankName, bankAccount, email, remark)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(request);
    }
}
