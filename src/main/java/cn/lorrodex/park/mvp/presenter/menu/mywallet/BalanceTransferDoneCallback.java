/*
 * Ends the transfer flow for BalanceTransferPresenter. A successful withdrawal calls
 * showTransferSuccess, and a failure's message goes to showError.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class BalanceTransferDoneCallback extends ResponseObserver<Void> {
    final BalanceTransferPresenter presenter;

    BalanceTransferDoneCallback(BalanceTransferPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void aVoid) {
        presenter.view.showTransferSuccess();
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
