/*
 * Receives a page of account-change entries for BillPresenter and hands it to the view's
 * showBills. A failure's message goes to showError.
 */
package cn.lorrodex.park.mvp.presenter.menu.mywallet;

import android.content.Context;

import cn.lorrodex.park.entity.Bill;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class BillListCallback extends ResponseObserver<List<Bill>> {
    final BillPresenter presenter;

    BillListCallback(BillPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<Bill> bills) {
        // A null list is dropped silently. An empty list is still passed to showBills.
        if (bills != null)
            presenter.view.showBills(bills);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
