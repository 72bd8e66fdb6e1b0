/*
 * Carries the amount and balance strings through the bank-card lookup, so that validateAndTransfer
 * gets exactly the values transferBalance was called with. A lookup failure shows the server's
 * message, and no transfer is attempted.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.entity.BankCard;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

/**
 * Checks for a bound bank card before the transfer is validated and submitted.
 */
class BalanceTransferCardCallback extends ResponseObserver<BankCard> {
    final BalanceTransferPresenter presenter;
    final String amount;
    final String balance;

    BalanceTransferCardCallback(BalanceTransferPresenter presenter, Context context,
                                String amount, String balance) {
        super(context);
        this.presenter = presenter;
        this.amount = amount;
        this.balance = balance;
    }

    @Override
    public void onSuccess(BankCard bankCard) {
        // A null card means no card is bound. The view's showBalanceEmpty runs and no withdrawal
        // request is sent.
        if (bankCard == null) {
            presenter.view.showBalanceEmpty();
        } else {
            presenter.validateAndTransfer(amount, balance);
        }
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
