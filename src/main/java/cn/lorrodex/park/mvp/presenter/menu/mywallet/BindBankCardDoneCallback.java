/*
 * Reports the outcome of the bind request from BindBankCardPresenter. A success calls
 * showBindSuccess, and a failure's message goes to showError.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class BindBankCardDoneCallback extends ResponseObserver<Void> {
    final BindBankCardPresenter presenter;

    BindBankCardDoneCallback(BindBankCardPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void aVoid) {
        presenter.view.showBindSuccess();
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
