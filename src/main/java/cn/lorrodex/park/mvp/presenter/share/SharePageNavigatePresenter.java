/*
 * Confirms a share-park reservation by polling its state, then sends the view to a waiting, failed
 * or detail screen. startPolling sends one state request, then starts a 25-tick timer five seconds
 * apart that passes latestState to handleState on each tick. handleState re-requests the state
 * while it is still reserving, and disposes the timer when the reservation fails or succeeds. If
 * the timer completes without an end state, the view opens a waiting screen chosen by timeout
 * type. The loading dialog is dismissed by the end branches or by completion, except for
 * OUT_STRATEGY_TIME success, which is handed to ReserveNavigateCallback.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.app.Activity;
import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.ReserveInfo;
import cn.lorrodex.park.entity.ReserveState;
import cn.lorrodex.park.mvp.contract.share.SharePageNavigateContract;
import cn.lorrodex.park.mvp.contract.share.ShareParkView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.PreferenceUtils;
import cn.lorrodex.park.widget.dialog.DialogManager;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SharePageNavigatePresenter implements SharePageNavigateContract.Presenter {
    /**
     * The view must also be an Activity, since it is cast to Activity and Context throughout.
     */
    ShareParkView view;
    private ResponseObserver<ReserveState> payOrderCall;
    private ResponseObserver<ReserveState> pollCall;
    private ResponseObserver<ReserveInfo> reserveInfoCall;
    private Disposable pollingDisposable;
    /**
     * latestState is read on every tick; while it is null, a tick does nothing.
     */
    ReserveState latestState;

    public SharePageNavigatePresenter(ShareParkView view) {
        this.view = view;
    }

    final void startPolling(ReserveInfo reserveInfo) {
        // A second call while the timer is running is ignored, so only one poll loop and one
        // dialog are active at a time.
        if (null != pollingDisposable && !pollingDisposable.isDisposed())
            return;
        // 轮询获取预约状态
        DialogManager.getInstance().showLoading((Activity) view, ((Activity) view).getString(R.string.title_reserve_confirming));
        payOrderCall = new ReserveStateCallback(this, (Context)view, reserveInfo);
        ApiClient.getInstance().getApiService().getReserveState(reserveInfo.getPayOrderNo(), reserveInfo.getFeeType(), reserveInfo.getTimeoutType())
                .compose(RxTransformers.applyIoToMain())
                .subscribe(payOrderCall);
        // pollCall is a single observer that every RESERVEING re-request in handleState
        // subscribes.
        pollCall = new ReserveStateHolderCallback(this);
        // Ticks come at 0, 5, 10 and so on up to 120 seconds, so the loop completes about two
        // minutes after it starts.
        pollingDisposable = Flowable.intervalRange(0, 25, 0, 5, TimeUnit.SECONDS)
                .doOnNext(tick -> {
                    if (null == latestState) return;
                    handleState(latestState, reserveInfo);
                })
                .doOnComplete(() -> {
                    DialogManager.getInstance().dismissDialog();
                    // Only these three timeout types open a waiting screen; any other value just
                    // dismisses the dialog.
                    switch (reserveInfo.getTimeoutType()) {
                        case "NORMAL":
                            view.openReserveWaiting(8);
                            break;
                        case "IN_STRATEGY_TIME":
                        case "OUT_STRATEGY_TIME":
                            view.openReserveWaiting(9);
                            break;
                    }
                })
                .subscribe();
    }

    @Override
    public void fetchReserveState() {
        // 获取当前预约信息
        reserveInfoCall = new ReserveInfoCallback(this, (Context)view);
        ApiClient.getInstance().getApiService().getReserveInfo(PreferenceUtils.getUser((Context)view).getUserId())
                .compose(RxTransformers.applyIoToMain())
                .subscribe(reserveInfoCall);
    }

    @Override
    public void interruptHttpRequest() {
        if (null != pollingDisposable) pollingDisposable.dispose();
        if (null != payOrderCall) payOrderCall.getDisposable().dispose();
        // pollCall is created in startPolling but subscribed only after a RESERVEING state, so its
        // disposable can still be null here.
        if (null != pollCall && null != pollCall.getDisposable()) pollCall.getDisposable().dispose();
        if (null != reserveInfoCall) reserveInfoCall.getDisposable().dispose();
    }

    final void handleState(ReserveState reserveState, ReserveInfo reserveInfo) {
        // A state string other than the three listed leaves the poll running until the next tick.
        switch (reserveState.getReserveState()) {
            case "RESERVEING": // 预约中
                // Each RESERVEING tick sends another request, one every five seconds.
                ApiClient.getInstance().getApiService().getReserveState(reserveInfo.getPayOrderNo(), reserveInfo.getFeeType(), reserveInfo.getTimeoutType())
                        .compose(RxTransformers.applyIoToMain())
                        .subscribe(pollCall);
                break;
            case "RESERVE_FAIL": // 预约失败
                DialogManager.getInstance().dismissDialog();
                // Disposing the timer stops further ticks and also skips its completion action, so
                // the waiting screen does not open.
                pollingDisposable.dispose();
                // This branch switches on the polled state's timeout type, while the completion
                // action in startPolling uses reserveInfo's.
                switch (reserveState.getTimeoutType()) {
                    case "NORMAL":
                        view.openReserveFailed(reserveInfo.getPayOrderFee(), 5);
                        break;
                    case "IN_STRATEGY_TIME":
                    case "OUT_STRATEGY_TIME":
                        // On the first strategy-time failure, the flag is stored and the failed
                        // screen opens. A later failure, with the flag still set, goes straight to
                        // the detail screen. TimeoutSettlePresenter.settleTimeout clears the flag.
                        if (PreferenceUtils.isReserveFailed((Context) view)) {
                            view.openReserveDetail(reserveInfo.getReserveOrderNo());
                        } else {
                            PreferenceUtils.setReserveFailed((Context) view);
                            view.openReserveFailed(reserveInfo.getPayOrderFee(), 6);
                        }
                        break;
                }
                break;
            case "RESERVED": // 预约成功
                pollingDisposable.dispose();
                switch (reserveState.getTimeoutType()) {
                    case "NORMAL":
                        DialogManager.getInstance().dismissDialog();
                        view.openReserveDetail(reserveInfo.getReserveOrderNo());
                        break;
                    case "IN_STRATEGY_TIME":
                        DialogManager.getInstance().dismissDialog();
                        view.openReserveDetail(reserveInfo.getReserveOrderNo());
                        break;
                    case "OUT_STRATEGY_TIME":
                        // The new observer replaces reserveInfoCall, so interruptHttpRequest
                        // disposes this request rather than the earlier one.
                        reserveInfoCall = new ReserveNavigateCallback(this);
                        ApiClient.getInstance().getApiService().getReserveInfo(PreferenceUtils.getUser((Context) view).getUserId())
                                .compose(RxTransformers.applyIoToMain())
                                .subscribe(reserveInfoCall);
                        break;
                }
                break;
        }
    }
}
