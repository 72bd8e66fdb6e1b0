/*
 * Callback contract that passes one Balance object to a balance detail view.
 */
package cn.lorrodex.park.mvp.contract.menu.mywallet;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.Balance;

public interface BalanceDetailView extends BaseView {

    void showBalanceDetail(Balance balance);
}
