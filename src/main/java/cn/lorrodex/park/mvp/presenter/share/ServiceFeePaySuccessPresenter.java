/*
 * Loads the result of a service fee payment for a park id and pay order number, and lets
 * ServiceFeePaidCallback show it on the view. The stored observer lets interruptHttpRequest
 * dispose the query.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.ServiceFeePaidInfo;
import cn.lorrodex.park.mvp.contract.share.ServiceFeePaidView;
import cn.lorrodex.park.mvp.contract.share.ServiceFeePaySuccessContract;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;

public class ServiceFeePaySuccessPresenter implements ServiceFeePaySuccessContract.Presenter {

    /**
     * The view must also be a Context, since it is cast to build the callback.
     */
    ServiceFeePaidView view;
    private ResponseObserver<ServiceFeePaidInfo> paidInfoRequest;

    public ServiceFeePaySuccessPresenter(ServiceFeePaidView view) {
        this.view = view;
    }

    @Override
    public void fetchServiceFeeResult(String parkId, String payOrderNo) {
        // Each call replaces paidInfoRequest, so interruptHttpRequest disposes only the latest
        // query.
        paidInfoRequest = new ServiceFeePaidCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().queryPaidTimeoutInfo(parkId, payOrderNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(paidInfoRequest);
    }

    @Override
    public void interruptHttpRequest() {
        // The null check skips disposal when fetchServiceFeeResult was never called.
        if (paidInfoRequest != null) {
            paidInfoRequest.getDisposable().dispose();
        }
    }
}
