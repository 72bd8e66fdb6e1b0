/*
 * Handles the temporary parking fee list for HomePresenter. A non-empty list goes to showParkFees.
 * A null or empty list removes the payment cards and may first show a toast. A failure goes to the
 * view's fee-specific error method.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class ParkFeeCallback extends ResponseObserver<List<TempParkFee>> {

    final HomePresenter presenter;
    /**
     * Set per request: true shows a toast when no fees come back, while false lets an empty result
     * pass without one.
     */
    final boolean showToastOnEmpty;

    ParkFeeCallback(HomePresenter presenter, Context context, boolean showToastOnEmpty) {
        super(context);
        this.presenter = presenter;
        this.showToastOnEmpty = showToastOnEmpty;
    }

    @Override
    public void onSuccess(List<TempParkFee> result) {
        if (result == null || result.isEmpty()) {
            // The toast is optional, but any shown card is removed for every empty result.
            if (showToastOnEmpty) {
                // The cast requires the view to be a Context, since the string resource is loaded
                // from it.
                presenter.view.showMessage(((Context) presenter.view).getString(R.string.toast_empty_parking));
            }
            presenter.view.removePaymentCards();
        } else {
            presenter.view.showParkFees(result);
        }
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        // Failures use showParkFeeError, not the general showMessage used elsewhere.
        presenter.view.showParkFeeError(error.getMessage());
    }
}
