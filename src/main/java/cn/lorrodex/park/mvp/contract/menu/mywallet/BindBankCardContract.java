/*
 * Presenter for the bank card screen: it loads the bound card and the bank names, then binds a
 * card or edits one.
 */
package cn.lorrodex.park.mvp.contract.menu.mywallet;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.entity.BankCard;
import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface BindBankCardContract {

    interface Presenter extends BasePresenter {
        /**
         * Runs once on ON_CREATE while the presenter observes the lifecycle, so the bound card
         * loads as the screen opens.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void fetchBankCard();

        void fetchBankNames();

        void bindBankCard(BankCard bankCard, String bankName, String cardNumber, String accountName);

        void editBankCard();
    }
}
