/*
 * Turns the fee list of PaymentCardDialogPresenter's request into payment-card pages. Each fee
 * gets a PaymentCardFragment, the fragments and the list go to the view's tabs, and the presenter
 * then updates its page dots from the same list. A failure shows the error message.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.mvp.view.fragment.home.PaymentCardFragment;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.ArrayList;
import java.util.List;

class PaymentCardListCallback extends ResponseObserver<List<TempParkFee>> {

    final PaymentCardDialogPresenter presenter;

    PaymentCardListCallback(PaymentCardDialogPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<TempParkFee> result) {
        // Null and empty both mean there are no cards, which closes the dialog.
        if (result == null || result.isEmpty()) {
            presenter.view.showEmptyFees();
        } else {
            List<Fragment> fragments = new ArrayList<>();
            // There is one fragment per fee in list order, so tab i shows result.get(i). For
            // example, three fees give three tabs.
            for (int i = 0; i < result.size(); i++) {
                fragments.add(PaymentCardFragment.newInstance(result.get(i)));
            }
            // The view gets the fragments and the raw list together, and the two stay
            // index-aligned.
            presenter.view.showTabs(fragments, result);
            // The page dots follow the cards just shown.
            presenter.updatePageDots(result);
        }
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        // A failure goes to showError and not to showEmptyFees.
        presenter.view.showError(error.getMessage());
    }
}
