/*
 * Decides what the bank-card screen shows after the card lookup. An existing card is displayed.
 * When no card exists, the empty state is shown and the bank names are loaded for a new entry.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.entity.BankCard;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class BindBankCardFetchCallback extends ResponseObserver<BankCard> {
    final BindBankCardPresenter presenter;

    BindBankCardFetchCallback(BindBankCardPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BankCard bankCard) {
        // A null card means none is bound. The empty state is shown first, and then fetchBankNames
        // starts a second request to fill the bank picker.
        if (bankCard == null) {
            presenter.view.showBankCardEmpty();
            presenter.fetchBankNames();
        } else {
            presenter.view.showBankCard(bankCard);
        }
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
