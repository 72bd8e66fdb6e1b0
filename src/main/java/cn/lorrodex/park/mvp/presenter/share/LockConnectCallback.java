/*
 * Handles the server reply that starts a lock session for one reservation. On success it shows a
 * loading dialog, builds the lock client on ReserveSuccessPresenter, attaches
 * LockerConnectListener and LockerStateListener, registers with the returned string and starts a
 * connection timeout. On failure it either shows an error dialog or calls a retry. All three
 * classes share state through fields on the presenter (lockClient, timerDisposable, retryCount and
 * the flags), which the listeners reach through their outer field.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ApiErrorType;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.widget.dialog.DialogManager;

import com.zaldeto.jclocker.JCLockerManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * The response string is used both as the listener's lockId and as the argument to lockClient.register.
 */
class LockConnectCallback extends ResponseObserver<String> {

    final ReserveSuccessPresenter presenter;
    final BluetoothAdapter adapter;
    final String reserveOrderNo;
    /**
     * adapter is kept so the listeners can switch Bluetooth back on, and reserveOrderNo is later
     * passed to reportLockOpened by LockerStateListener.
     */
    LockConnectCallback(ReserveSuccessPresenter presenter, Context context, BluetoothAdapter adapter, String reserveOrderNo) {
        super(context);
        this.presenter = presenter;
        this.adapter = adapter;
        this.reserveOrderNo = reserveOrderNo;
    }

    @Override
    public void onSuccess(String response) {
        // presenter.view must be an Activity, since it is cast to Activity for the dialog and to
        // Context for the string.
        DialogManager.getInstance().showLoading((Activity) presenter.view, ((Context) presenter.view).getString(R.string.title_lock_connecting));
        // The manager is fetched for the view's Activity and stored on the presenter, where the
        // listeners and ReserveEndCallback read it.
        presenter.lockClient = JCLockerManager.getInstance((Activity) presenter.view);
        presenter.lockClient.setConnectionListener(new LockerConnectListener(this, response));
        presenter.lockClient.setLockEventListener(new LockerStateListener(this));
        // register comes after both listeners are set, so onRegistered reaches the new
        // LockerConnectListener. The timeout below emits 30 ticks one second apart starting at
        // once (0 to 29). Completion, and so handleRetry, comes about 29 seconds in, unless
        // ReserveEndCallback has already disposed timerDisposable.
        presenter.lockClient.register(response);
        /**==== 连接锁 超时逻辑 ====**/
        presenter.timerDisposable = Flowable.intervalRange(0, 30, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> presenter.handleRetry())
                .subscribe();
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // These four business errors show their own message and are not retried; a finished order
        // leads home from its dialog. Any other code falls through to handleRetry.
        if (errorModel.getCode() == ApiErrorType.NO_ENTER_PARK.getCode()) {
            presenter.view.showLockErrorDialog(errorModel.getMessage());
            return;
        }
        if (errorModel.getCode() == ApiErrorType.ENTERED_THEN_OUT.getCode()) {
            presenter.view.showLockErrorDialog(errorModel.getMessage());
            return;
        }
        if (errorModel.getCode() == ApiErrorType.NOT_RESERVE_TIME.getCode()) {
            presenter.view.showLockErrorDialog(errorModel.getMessage());
            return;
        }
        if (errorModel.getCode() == ApiErrorType.RESERVE_ORDER_FINISHED_FORBID_LOCK.getCode()) {
            presenter.view.showOrderFinishedDialog(errorModel.getMessage());
            return;
        }
        presenter.handleRetry();
    }
}
