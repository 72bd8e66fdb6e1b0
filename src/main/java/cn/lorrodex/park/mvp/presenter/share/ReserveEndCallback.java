/*
 * Ends a lock session based on a server reply. On success it stops the lower loop and the
 * connection timeout, sets isReady, shows success and releases the lock client two minutes later.
 * On failure it clears isReady and switches the lock to raising for a few seconds.
 * LockerStateListener then retries when LOCK_UP arrives.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;
import android.os.Handler;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.widget.dialog.DialogManager;

import com.zaldeto.jclocker.JCLockerManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

class ReserveEndCallback extends ResponseObserver<Void> {

    final ReserveSuccessPresenter presenter;

    ReserveEndCallback(ReserveSuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void response) {
        // Stopping lowerCommandDisposable first keeps the per-second lower command from running
        // after success.
        if (null != presenter.lowerCommandDisposable) {
            presenter.lowerCommandDisposable.dispose();
        }
        DialogManager.getInstance().dismissDialog();
        // LockerStateListener reads isReady to decide whether state LOCK_UP retries.
        presenter.isReady = true;
        presenter.view.showLockSuccess();
        if (null != presenter.timerDisposable && !presenter.timerDisposable.isDisposed()) {
            presenter.timerDisposable.dispose();
        }
        // new Handler() uses the calling thread's looper. After 2 × 60 × 1000 = 120000 ms it
        // disconnects, clears both listeners and nulls lockClient. LockerConnectListener's lower
        // loop checks lockClient for null on each tick.
        new Handler().postDelayed(() -> {
            if (null != presenter.lockClient) {
                presenter.lockClient.disconnect();
                presenter.lockClient.setConnectionListener(null);
                presenter.lockClient.setLockEventListener(null);
                presenter.lockClient = null;
                // isUnlocked is set only if a client was still present. After that,
                // LockerConnectListener.onDisconnected ignores disconnects.
                presenter.isUnlocked = true;
            }
        }, 2 * 60 * 1000); // 2分钟后释放
        presenter.view.showReserveInfo(presenter.reserveInfo);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // isScanning = true stops LockerStateListener from fetching again. isReady = false lets
        // state LOCK_UP retry and dispose raiseCommandDisposable.
        presenter.isScanning = true;
        presenter.isReady = false;

        // One raise is sent at once, and the loop below repeats it at 0 to 4 seconds, six sends in
        // all. LockerStateListener disposes the loop when LOCK_UP arrives while isReady is false.
        presenter.lockClient.sendCommand(JCLockerManager.COMMAND_RAISE);


        //  每秒发送一次
        presenter.raiseCommandDisposable =
                Flowable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(tick -> presenter.lockClient.sendCommand(JCLockerManager.COMMAND_RAISE))
                        .subscribe();

    }
}
