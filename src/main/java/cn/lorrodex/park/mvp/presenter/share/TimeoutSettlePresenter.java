/*
 * Settles the fee for an overtime reservation. checkTimeout asks the server for the fee,
 * fetchPayWay loads the pay channels, and settleTimeout creates the timeout order through
 * TimeoutOrderCallback, which also receives the pay channel and park id. startPayment launches the
 * chosen channel's payment with the pay URL string. interruptHttpRequest disposes the three
 * request observers.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.app.Activity;
import android.content.Context;

import cn.lorrodex.park.entity.TimeoutInfo;
import cn.lorrodex.park.entity.TimeoutOrder;
import cn.lorrodex.park.entity.WeChatPayEntity;
import cn.lorrodex.park.mvp.contract.share.TimeoutSettleContract;
import cn.lorrodex.park.mvp.contract.share.TimeoutSettleView;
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
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TimeoutSettlePresenter implements TimeoutSettleContract.Presenter {
    TimeoutSettleView view;
    private ResponseObserver<TimeoutInfo> timeoutInfoCall;
    private ResponseObserver<List<String>> payWayCall;
    private ResponseObserver<TimeoutOrder> settleCall;

    public TimeoutSettlePresenter(TimeoutSettleView view) {
        this.view = view;
    }

    @Override
    public void checkTimeout(String orderNo) {
        timeoutInfoCall = new TimeoutSettleInfoCallback(this, (Context)view);
        ApiClient.getInstance().getApiService().calculateTimeoutFee(orderNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(timeoutInfoCall);
    }

    @Override
    public void fetchPayWay() {
        payWayCall = new PayWayCallback(this, (Context)view);
        ApiClient.getInstance().getApiService().getSharedPayWays("x")
                .compose(RxTransformers.applyIoToMain())
                .subscribe(payWayCall);
    }

    @Override
    public void settleTimeout(String parkId, String amount, String payWay, String orderId, String carNo, String payUrl) {
        // Clearing the reserve-failed flag means the next strategy-time failure in
        // SharePageNavigatePresenter.handleState opens the failed screen again.
        PreferenceUtils.clearReserveFailed((Context)view);
        settleCall = new TimeoutOrderCallback(this, (Context)view, payWay, parkId);
        // Double.parseDouble throws on a non-numeric amount before any request is made.
        ApiClient.getInstance().getApiService().payTimeoutOrder(parkId, Double.parseDouble(amount), payWay,"ANDROID_APP",orderId,carNo,payUrl)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(settleCall);
    }

    final void startPayment(String payWay, String payUrl) {
        // A payWay other than the three listed does nothing.
        switch (payWay) {
            case "ALIPAY":
                // payV2 is a blocking call, so it runs inside Observable.create and the applied
                // transformer chooses the threads.
                Observable.create((ObservableOnSubscribe<Map<String, String>>) e -> {
                            PayTask alipay = new PayTask((Activity)view);
                            Map<String, String> payResult = alipay.payV2(payUrl, true);
                            e.onNext(payResult);
                        })
                        .compose(RxTransformers.applyIoToMain())
                        .subscribe((Consumer<Map<String, String>>) payResult -> {
                            // The result map is not read; onPayFinished receives true for any map
                            // payV2 emits.
                            view.onPayFinished(true);
                        });
                break;
            case "WXPAY":
                try {
                    // For WXPAY, payUrl is URL-decoded as UTF-8 and parsed as JSON into a
                    // WeChatPayEntity. UTF-8 support is guaranteed by Java, so the catch only
                    // logs.
                    WeChatPayEntity weChatPayEntity = new Gson()
                            .fromJson(URLDecoder.decode(payUrl, "UTF-8"), WeChatPayEntity.class);
                    WeChatPayHelper assist = new WeChatPayHelper((Context)view);
                    assist.pay(weChatPayEntity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case "HEPAY":
                // The lambda passed first reports onPayFinished(true) for any codes it receives.
                // The second call gets the Activity, payUrl and the stored phone, and
                // requireNonNull throws if that phone is null.
                c.a().a((resultCode, resultMsg, errMsg) -> {
                    view.onPayFinished(true);
                });
                c.a().a((Activity)view, payUrl, Objects.requireNonNull(PreferenceUtils.getUser((Context)view).getPhone()));
                break;
        }
    }

    @Override
    public void interruptHttpRequest() {
        if (null != payWayCall) payWayCall.getDisposable().dispose();
        if (null != timeoutInfoCall) timeoutInfoCall.getDisposable().dispose();
        if (null != settleCall) settleCall.getDisposable().dispose();
    }
}
