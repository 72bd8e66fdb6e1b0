/*
 * Lifecycle hook: once registered with a lifecycle, fetchBalance runs on each ON_RESUME event.
 */
package cn.lorrodex.park.mvp.contract.menu.mywallet;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public interface BalanceObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void fetchBalance();
}
