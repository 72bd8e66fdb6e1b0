/*
 * Requests a payment URL for one temporary parking fee from its plate number and parking record
 * number, and refuses fees that have no record number.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.entity.TempParkPayUrl;
import cn.lorrodex.park.mvp.contract.home.PaymentCardContract;
import cn.lorrodex.park.mvp.contract.home.ReservationView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;

public class PaymentCardPresenter implements PaymentCardContract.Presenter {

    ReservationView view;

    private ResponseObserver<TempParkPayUrl> payUrlRequest;

    public PaymentCardPresenter(ReservationView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {
        if (payUrlRequest != null) payUrlRequest.getDisposable().dispose();
    }

    @Override
    public void payTempFee(TempParkFee tempParkFee) {
        // A null or empty record number stops here with a message telling the user to pay at the
        // booth, and no request is sent.
        if (TextUtils.isEmpty(tempParkFee.getParkingRecordNo())) {
            view.showMessage("订单异常，请前往岗亭支付");
            return;
        }
        // The view must be a Fragment; its activity is the callback's context.
        payUrlRequest = new PaymentUrlCallback(this, ((Fragment) view).getActivity());
        ApiClient.getInstance().getApiService().getPayUrl(tempParkFee.getPlateNumber(), tempParkFee.getParkingRecordNo()).compose(RxTransformers.applyIoToMain()).subscribe(payUrlRequest);
    }

}
