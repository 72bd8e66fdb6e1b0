/*
 * Receives the list of bank names for BindBankCardPresenter and hands it to the view's
 * showBankCardNames, which fills the bank picker.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class BankNameListCallback extends ResponseObserver<List<String>> {
    final BindBankCardPresenter presenter;

    BankNameListCallback(BindBankCardPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<String> names) {
        presenter.view.showBankCardNames(names);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        // Failures go to showBankCardError, not to the general showError used by the other
        // callbacks.
        presenter.view.showBankCardError(error.getMessage());
    }
}
