/*
 * Looks up the phones bound to a parking space from its lot number and plate, and hands the reply
 * to OwnerCertificationCallback. That callback shows the phones, or calls onNoBindPlace for the
 * no-bound-place error. Only the latest lookup is kept in certCall, so interruptHttpRequest
 * cancels just that one.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.mvp.contract.menu.mypark.OwnerCertificationContract;
import cn.lorrodex.park.mvp.contract.menu.mypark.ParkCheckView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;

/**
 * 认证车位-业主证明
 */
public class OwnerCertificationPresenter implements OwnerCertificationContract.Presenter {

    private ResponseObserver<String> certCall;

    ParkCheckView view;

    public OwnerCertificationPresenter(ParkCheckView view) {
        this.view = view;
    }

    @Override
    public void queryBindPhones(String parkingLotNo, String plateNumber) {

        certCall = new OwnerCertificationCallback(this, (Context) view);

        ApiClient.getInstance().getApiService().getUserBindPhones(parkingLotNo, plateNumber)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(certCall);
    }

    @Override
    public void interruptHttpRequest() {
        if (certCall != null) {
            certCall.getDisposable().dispose();
        }
    }
}
