/*
 * Reacts to the lock client's connection events for one lock. A successful registration leads to
 * connect, a connection repeats the lower command, and disconnects are counted toward a retry. It
 * reads and writes ReserveSuccessPresenter state through the LockConnectCallback it was built
 * with, including lockClient, retryCount, isUnlocked and lowerCommandDisposable.
 */
package cn.lorrodex.park.mvp.presenter.share;

import cn.lorrodex.park.support.listener.JCLockerDeviceAdapter;

import com.zaldeto.jclocker.JCLockerDevice;
import com.zaldeto.jclocker.JCLockerManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

class LockerConnectListener extends JCLockerDeviceAdapter {

    final LockConnectCallback outer;
    final String lockId;

    LockerConnectListener(LockConnectCallback outer, String lockId) {
        this.outer = outer;
        this.lockId = lockId;
    }

    @Override
    public void onRegistered(boolean isSuccess) {
        System.out.println("注册==" + isSuccess);
        if (isSuccess) {
            // connect uses the same lockId string that was passed to register.
            outer.presenter.lockClient.connect(lockId, true);
        } else {
            /**=== 注册失败 重试 ===**/
            outer.presenter.handleRetry();
        }
    }

    @Override
    public void onConnected(JCLockerDevice jcLockerDevice) {
        System.out.println("--连接成功--");
        // The same command is sent once now and again on each tick. lockClient is null-checked per
        // tick because ReserveEndCallback sets it to null, and it also disposes lowerCommandDisposable on
        // success.
        outer.presenter.lockClient.queryLockState();
        // Ticks come at 0 to 4 seconds. Together with this send, the lower command goes out six
        // times in about four seconds, twice at the start.
        outer.presenter.lockClient.sendCommand(JCLockerManager.COMMAND_LOWER);
        /**===== 每秒一次 持续5秒 =====**/
        outer.presenter.lowerCommandDisposable =
                Flowable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(tick -> {
                            if ((null != outer.presenter.lockClient))
                                outer.presenter.lockClient.sendCommand(JCLockerManager.COMMAND_LOWER);
                        })
                        .subscribe();
    }

    @Override
    public void onDisconnected(JCLockerDevice jcLockerDevice, int errorCode) {
        // 连接失败
        System.out.println("--连接失败--");
        // Once ReserveEndCallback's delayed release has set isUnlocked, a disconnect neither
        // counts nor retries.
        if (outer.presenter.isUnlocked)
            return;
        outer.presenter.retryCount++;
        // A disconnect with the adapter off turns Bluetooth back on before the retry threshold is
        // checked.
        if (!outer.adapter.isEnabled())
            outer.adapter.enable();
        // Nothing in this class resets retryCount. handleRetry runs once the count passes 5 and
        // again on every counted disconnect after that.
        if (outer.presenter.retryCount > 5) {
            /**=== 连接锁失败 重试 ===**/
            outer.presenter.handleRetry();
        }
    }
}
