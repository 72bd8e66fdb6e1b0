/*
 * Presenter for moving the wallet balance out: it fetches the balance, then transfers an amount.
 */
package cn.lorrodex.park.mvp.contract.menu.mywallet;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface BalanceTransferContract {

    interface Presenter extends BasePresenter {

        /**
         * Runs on each ON_RESUME while the presenter observes the lifecycle, which refreshes the
         * balance.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void fetchBalance();

        void transferBalance(String amount, String balance);
    }
}
