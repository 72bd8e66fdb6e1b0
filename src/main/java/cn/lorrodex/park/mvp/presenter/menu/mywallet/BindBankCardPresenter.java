/*
 * Manages the bank-card screen, whose view must be a Context. fetchBankCard looks up the bound
 * card, and its callback may go on to call fetchBankNames. bindBankCard rejects unchanged input,
 * runs the shared validator over the bank name, card number and account name, and only then sends
 * the bind request. Each request kind keeps its own callback field, so interruptHttpRequest can
 * dispose any that were started.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.BankCard;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BankCardView;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BindBankCardContract;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.UserStore;
import cn.lorrodex.park.validation.ValidatorChain;

import java.security.InvalidParameterException;
import java.util.List;

/**
 * {@link BindBankCardPresenter} 绑定银行卡 Presenter implement
 */
public class BindBankCardPresenter implements BindBankCardContract.Presenter {

    /**
     * One validator is reused across calls. setValue must come before each check, because each
     * check reads the value set just before it.
     */
    private ValidatorChain validator = new ValidatorChain();

    BankCardView view;

    //  请求回调 合集
    private ResponseObserver<BankCard> cardCallback;
    /**
     * Overwritten by each fetchBankNames call, whether it comes from the card lookup or from
     * editBankCard, so only the latest names request stays disposable.
     */
    private ResponseObserver<List<String>> bankNamesCallback;
    private ResponseObserver<Void> saveCallback;

    public BindBankCardPresenter(BankCardView view) {
        this.view = view;
    }

    @Override
    public void fetchBankCard() {
        cardCallback = new BindBankCardFetchCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().getBankCard(
                UserStore.getUser((Context) view).getUserId()
        )
        .compose(RxTransformers.applyIoToMain())
        .subscribe(cardCallback);
    }

    @Override
    public void fetchBankNames() {
        bankNamesCallback = new BankNameListCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().queryBankNames()
                .compose(RxTransformers.applyIoToMain())
                .subscribe(bankNamesCallback);
    }

    @Override
    public void bindBankCard(BankCard card, String name, String number, String account) {
        //  校验：如果数据未修改任何一项，那么禁止进入下面的操作
        if (card != null) {
            // With a bound card whose bank name, number and account name all match the input,
            // nothing is sent. Changing any one of the three, such as only the account name, lets
            // the flow continue.
            if (name.equals(card.getBankName()) &&
                    number.equals(card.getBankCardNumber()) &&
                    account.equals(card.getAccountName())) {
                view.showError("您未做任何修改");
                return;
            }
        }
        // An InvalidParameterException raised inside this block lands in the catch, and its
        // message goes to showError. When that happens before the request is built, no request is
        // sent.
        try {
            // 校验：银行名称不可以为提示文字
            validator.setValue(name);
            // The bank name is checked against the localized picker placeholder strings, so an
            // unchosen bank is caught before the request.
            validator.checkNotEqual(
                    ((Context) view).getString(R.string.text_field_not_found),
                    ((Context) view).getString(R.string.text_select)
            );
            // setValue is called again before the second check, following the rule that every
            // check is preceded by its own setValue.
            validator.setValue(name);
            validator.checkNotEqual(
                    ((Context) view).getString(R.string.text_select),
                    ((Context) view).getString(R.string.text_select)
            );
            // 校验: 银行卡账户不可以为空
            validator.setValue(number);
            // The card number is checked for emptiness, with the card-data error message as the
            // text to report.
            validator.checkNotEmpty(
                    ((Context) view).getString(R.string.error_bank_card_data)
            );
            // 校验: 账户名称不可以为空
            validator.setValue(account);
            // The account name is checked last. The bind request is built only after all four
            // checks.
            validator.checkNotEmpty(
                    ((Context) view).getString(R.string.error_account_name)
            );
            // saveCallback is created only after validation passes, so interruptHttpRequest has
            // nothing to dispose from a rejected attempt.
            this.saveCallback = new BindBankCardDoneCallback(this, (Context) view);
            ApiClient.getInstance().getApiService().bindBankCard(
                    UserStore.getUser((Context) view).getUserId(), name, number, account
            )
            .compose(RxTransformers.applyIoToMain())
            .subscribe(this.saveCallback);
        } catch (InvalidParameterException e) {
            view.showError(e.getMessage());
        }
    }

    /**
     * No request unbinds a card: binding replaces the bound one. The form opens for editing, so the
     * picker gets its bank names.
     */
    @Override
    public void editBankCard() {
        fetchBankNames();
    }

    @Override
    public void interruptHttpRequest() {
        // Disposes the lookup, names and save requests independently. A null field means that
        // request never started.
        if (this.cardCallback != null)
            this.cardCallback.getDisposable().dispose();
        if (this.bankNamesCallback != null)
            this.bankNamesCallback.getDisposable().dispose();
        if (this.saveCallback != null)
            this.saveCallback.getDisposable().dispose();
    }

}
