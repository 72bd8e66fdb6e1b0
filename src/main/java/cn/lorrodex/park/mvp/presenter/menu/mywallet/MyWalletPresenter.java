/*
 * Loads the wallet balance for a view that must be both a BalanceDetailView and a Context. The
 * LifecyclePresenter base class receives the view, and a typed copy is kept for balance calls.
 * fetchBalance stores its callback so that onDestroy can hand it to the base class for disposal
 * when the screen ends.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.Balance;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BalanceDetailView;
import cn.lorrodex.park.mvp.contract.menu.mywallet.BalanceObserver;
import cn.lorrodex.park.mvp.presenter.LifecyclePresenter;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.UserStore;

/**
 * {@link MyWalletPresenter} 钱包 Presenter
 */
public class MyWalletPresenter extends LifecyclePresenter implements BalanceObserver {

  BalanceDetailView view2;

  private ResponseObserver<Balance> balanceCallback;

  public MyWalletPresenter(BaseView view) {
    super(view);
    // A view that is not a BalanceDetailView makes this cast throw ClassCastException at
    // construction time.
    view2 = (BalanceDetailView) view;
  }

  /**
   * The latest balance request is registered here, once it exists, so that the base class
   * disposes it with the screen.
   */
  @Override
  public void onDestroy() {
    addDisposables(balanceCallback);
    super.onDestroy();
  }

  @Override
  public void fetchBalance() {
    // Each call replaces the stored callback, so only the most recent balance request is
    // registered with the base class in onDestroy.
    balanceCallback = new MyWalletBalanceCallback(this, (Context) view2);
    ApiClient.getInstance().getApiService().getAvailableAmount(
            UserStore.getUser((Context) view2).getUserId()
    )
            .compose(RxTransformers.applyIoToMain())
            .subscribe(balanceCallback);
  }
}
