/*
 * Drives the balance transfer screen, whose view must be a Context. fetchBalance loads the
 * available amount on its own. transferBalance first looks up the bank card, and
 * BalanceTransferCardCallback then calls validateAndTransfer. That method checks the amount and
 * only then sends the withdraw request. Each step keeps its own callback field, so
 * interruptHttpRequest can dispose whichever requests have been started.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.Balance;
import cn.lorrodex.park.entity.BankCard;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BalanceTransferContract;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BalanceView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.UserStore;

public class BalanceTransferPresenter implements BalanceTransferContract.Presenter {

    BalanceView view;

    private ResponseObserver<Balance> balanceCallback;
    private ResponseObserver<BankCard> cardCallback;
    private ResponseObserver<Void> transferCallback;

    public BalanceTransferPresenter(BalanceView view) {
        this.view = view;
    }

    @Override
    public void fetchBalance() {
        // A new callback per call replaces the old one, so only the latest balance request can be
        // disposed.
        this.balanceCallback = new BalanceTransferBalanceCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().getAvailableAmount(
                UserStore.getUser((Context) view).getUserId()
        )
        .compose(RxTransformers.applyIoToMain())
        .subscribe(this.balanceCallback);
    }

    @Override
    public void transferBalance(final String amount, final String balance) {
        // The amount and balance are stored in the callback rather than the presenter, so each
        // lookup validates the values it was started with.
        this.cardCallback = new BalanceTransferCardCallback(
                this, (Context) view, amount, balance
        );
        ApiClient.getInstance().getApiService().getBankCard(
                UserStore.getUser((Context) view).getUserId()
        )
        .compose(RxTransformers.applyIoToMain())
        .subscribe(this.cardCallback);
    }

    /**
     * Package-private because BalanceTransferCardCallback calls it after a card is found.
     */
    final void validateAndTransfer(final String amount, final String balance) {
        // A non-numeric amount or balance makes parseDouble throw NumberFormatException out of
        // this method.
        double transfer = Double.parseDouble(amount);
        //  校验：转账金额超过余额
        if (transfer > Double.parseDouble(balance)) {
            // With balance "120" and amount "150", 150 > 120, so this error is shown. This check
            // runs first, so amount "30" with balance "20" shows this error, not the under-50 one.
            view.showError(((Context) view).getString(R.string.error_transfer_more_than_balance));
            return;
        }
        //  校验：金额少于50
        if (transfer < 50) {
            // Amount "30" with balance "120" ends here. Exactly 50 passes, because the check is
            // strictly less than 50.
            view.showError(((Context) view).getString(R.string.error_transfer_less_than_50));
            return;
        }
        this.transferCallback = new BalanceTransferDoneCallback(this, (Context) view);
        // The original amount string is sent, not the parsed double.
        ApiClient.getInstance().getApiService().withdraw(
                UserStore.getUser((Context) view).getUserId(), amount
        )
        .compose(RxTransformers.applyIoToMain())
        .subscribe(this.transferCallback);
    }

    @Override
    public void interruptHttpRequest() {
        // Each started request is disposed on its own. Fields still null mean that step never
        // began.
        if (this.balanceCallback != null)
            this.balanceCallback.getDisposable().dispose();
        if (this.cardCallback != null)
            this.cardCallback.getDisposable().dispose();
        if (this.transferCallback != null)
            this.transferCallback.getDisposable().dispose();
    }
}
