/*
 * Receives the available balance for MyWalletPresenter and passes it to the view's
 * showBalanceDetail, through the presenter's BalanceDetailView reference. A failure's message goes
 * to showError.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.entity.Balance;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class MyWalletBalanceCallback extends ResponseObserver<Balance> {
  final MyWalletPresenter presenter;

  MyWalletBalanceCallback(MyWalletPresenter presenter, Context context) {
    super(context);
    this.presenter = presenter;
  }

  @Override
  public void onSuccess(Balance balance) {
    // view2 is used because it is the presenter's BalanceDetailView-typed copy of the view, which
    // has showBalanceDetail.
    presenter.view2.showBalanceDetail(balance);
  }

  @Override
  public void onFailure(ApiErrorModel error) {
    presenter.view2.showError(error.getMessage());
  }
}
