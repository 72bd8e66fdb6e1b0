/*
 * Handles the reservation response for HomePresenter. A non-null ReserveInfo opens the reservation
 * screen. A null body shows a reservation-failed toast, and a failure shows the error message.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.ReserveInfo;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ReserveCallback extends ResponseObserver<ReserveInfo> {

    final HomePresenter presenter;

    ReserveCallback(HomePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ReserveInfo reserveInfo) {
        // A null body on a successful call is treated as a failed reservation. Its toast text is
        // loaded from the view, which must be a Context.
        if (reserveInfo == null)
            presenter.view.showMessage(((Context) presenter.view).getString(R.string.toast_reserve_fail));
        else
            presenter.view.openReservation();
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }
}
