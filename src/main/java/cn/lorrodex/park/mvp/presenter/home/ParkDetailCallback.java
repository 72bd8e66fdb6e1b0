/*
 * Handles a single-park response for ParkDetailsPresenter's view. A park is shown, a null park
 * shows the empty state, and a failure shows the error message.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ParkDetailCallback extends ResponseObserver<Park> {

    final ParkDetailsPresenter presenter;

    ParkDetailCallback(ParkDetailsPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Park park) {
        // A successful call whose body is null counts as no park, so it shows the empty state and
        // not a detail.
        if (park == null)
            presenter.view.showEmpty();
        else
            presenter.view.showPark(park);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }
}
