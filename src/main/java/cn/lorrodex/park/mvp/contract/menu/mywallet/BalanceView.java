/*
 * Callback contract for a wallet balance view: it shows a Balance, an empty state, an error state,
 * or a transfer success.
 */
package cn.lorrodex.park.mvp.contract.menu.mywallet;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.Balance;

public interface BalanceView extends BaseView {

    void showBalance(Balance balance);

    void showBalanceEmpty();

    void showBalanceError();

    void showTransferSuccess();
}
