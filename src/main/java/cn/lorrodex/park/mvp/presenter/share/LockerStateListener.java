/*
 * Turns lock state reports into presenter actions. A lowered lock reports the opening for the
 * order once, and a raised lock retries unless ReserveEndCallback has set isReady. Fault, blocked
 * and stalled states always retry. Each report also turns Bluetooth back on if it is off.
 */
package cn.lorrodex.park.mvp.presenter.share;

import cn.lorrodex.park.support.listener.JCLockerCallbackAdapter;

import com.zaldeto.jclocker.JCLockerDevice;
import com.zaldeto.jclocker.JCLockerManager;

class LockerStateListener extends JCLockerCallbackAdapter {

    final LockConnectCallback outer;

    LockerStateListener(LockConnectCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onLockState(JCLockerDevice jcLockerDevice, int state) {
        System.out.println("--状态==" + state);
        if (!outer.adapter.isEnabled())
            outer.adapter.enable();
        if (state == JCLockerManager.LOCK_DOWN) {
            // isScanning makes the state for reserveOrderNo be fetched only once.
            // ReserveEndCallback.onFailure also sets it.
            if (!outer.presenter.isScanning) {
                outer.presenter.isScanning = true;
                outer.presenter.reportLockOpened(outer.reserveOrderNo);
                // Later LOCK_DOWN reports skip this branch and continue to the checks below.
                return;
            }
        }
        if (state == JCLockerManager.LOCK_UP) {
            if (!outer.presenter.isReady) {
                // raiseCommandDisposable is the raise loop that ReserveEndCallback.onFailure
                // starts. It is stopped before the retry, so raising ends once the lock reports
                // up.
                if (null != outer.presenter.raiseCommandDisposable) {
                    outer.presenter.raiseCommandDisposable.dispose();
                }
                outer.presenter.handleRetry();
            }

        }
        if (state == JCLockerManager.LOCK_FAULT || state == JCLockerManager.LOCK_BLOCKED || state == JCLockerManager.LOCK_STALLED) {
            outer.presenter.handleRetry();
        }
    }
}
