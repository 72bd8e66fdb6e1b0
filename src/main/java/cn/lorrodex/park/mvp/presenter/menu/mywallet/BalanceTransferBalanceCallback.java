/*
 * Used by BalanceTransferPresenter.fetchBalance. The failure path calls showBalanceError with no
 * argument, so the error's message is not passed to the view, unlike the callbacks that use
 * showError.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.entity.Balance;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

/**
 * Shows the fetched balance on the transfer screen. A failure goes to showBalanceError.
 */
class BalanceTransferBalanceCallback extends ResponseObserver<Balance> {
    final BalanceTransferPresenter presenter;

    BalanceTransferBalanceCallback(BalanceTransferPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Balance balance) {
        // The Balance object reaches the view as received, with no check or conversion.
        presenter.view.showBalance(balance);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showBalanceError();
    }
}
