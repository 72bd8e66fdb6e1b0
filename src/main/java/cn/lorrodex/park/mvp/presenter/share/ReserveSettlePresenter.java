/*
 * Places a shared space reservation, loads the allowed pay ways, and starts payment in the chosen
 * channel. settleReserve and fetchPayWay each subscribe a new callback observer and keep it in a
 * field so interruptHttpRequest can dispose it. payWithChannel sends a pay string to WeChat Pay,
 * Alipay or HePay. The view is cast to Context, and to Activity for Alipay and HePay, so it must
 * be both.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.app.Activity;
import android.content.Context;

import cn.lorrodex.park.entity.ReserveOrder;
import cn.lorrodex.park.entity.WeChatPayEntity;
import cn.lorrodex.park.mvp.contract.share.ReserveSettleContract;
import cn.lorrodex.park.mvp.contract.share.ReserveSettleView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.support.WeChatPayHelper;
import cn.lorrodex.park.util.PreferenceUtils;

import com.alipay.sdk.app.PayTask;
import com.cmcc.wallet.openpay.c;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ReserveSettlePresenter implements ReserveSettleContract.Presenter {

    ReserveSettleView view;
    /**
     * Each field holds only the latest observer of its kind. A second call replaces it, and
     * interruptHttpRequest then disposes only the newer one.
     */
    private ResponseObserver<ReserveOrder> orderRequest;
    private ResponseObserver<List<String>> payWayRequest;

    public ReserveSettlePresenter(ReserveSettleView view) {
        this.view = view;
    }

    @Override
    public void settleReserve(String parkingLotNo, String inTime, String outTime, String carId, String reserveParkingFee, String reserveFee, String payType) {
        // payType is captured in the callback so it is still at hand when the order reply arrives.
        orderRequest = new ReserveOrderCallback(this, (Context) view, payType);
        // The user id comes from stored preferences; the platform is fixed to ANDROID_APP.
        ApiClient.getInstance().getApiService().reserveSharedSpace(parkingLotNo, PreferenceUtils.getUser((Context) view).getUserId(), inTime, outTime, carId, reserveParkingFee, reserveFee, payType, "ANDROID_APP")
                .compose(RxTransformers.applyIoToMain())
                .subscribe(orderRequest);
    }

    @Override
    public void fetchPayWay() {
        payWayRequest = new PayWayListCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().getSharedPayWays("x")
                .compose(RxTransformers.applyIoToMain())
                .subscribe(payWayRequest);
    }

    @Override
    public void interruptHttpRequest() {
        if (orderRequest != null) {
            // The null check only covers a method that was never called. After a call, the stored
            // observer's disposable is disposed.
            orderRequest.getDisposable().dispose();
        }
        if (payWayRequest != null) {
            payWayRequest.getDisposable().dispose();
        }
    }

    final void payWithChannel(String paymentType, String payInfo) {
        // Switching on a null paymentType throws NullPointerException. Any code other than the
        // three cases falls to default and starts no payment.
        switch (paymentType) {
            case "WXPAY":
                //微信支付
                try {
                    // payInfo is URL-encoded JSON. It is decoded as UTF-8 and then parsed by Gson
                    // into the WeChat pay entity.
                    String info = URLDecoder.decode(payInfo, "UTF-8");
                    WeChatPayEntity payEntity = new Gson().fromJson(info, WeChatPayEntity.class);
                    new WeChatPayHelper((Context) view).pay(payEntity);
                } catch (UnsupportedEncodingException e) {
                    // The encoding failure is only printed, so no payment starts and the view is
                    // not told.
                    e.printStackTrace();
                }
                break;
            case "ALIPAY":
                //支付宝支付
                Observable.create((ObservableOnSubscribe<Map<String, String>>) emitter -> {
                    PayTask payTask = new PayTask((Activity) view);
                    // The result map is not inspected: any result emitted here reports
                    // onPayFinished(true).
                    Map<String, String> result = payTask.payV2(payInfo, true);
                    emitter.onNext(result);
                }).compose(RxTransformers.applyIoToMain())
                        .subscribe(result -> view.onPayFinished(true));
                break;
            case "HEPAY": {
                //和包支付
                c.a().a((code, message, data) -> view.onPayFinished(true));
                // Objects.requireNonNull throws NullPointerException when the stored user has no
                // phone, so the call on this line never runs without one.
                c.a().a((Activity) view, payInfo, Objects.requireNonNull(PreferenceUtils.getUser((Context) view).getPhone()));
                break;
            }
            default:
                break;
        }
    }
}
