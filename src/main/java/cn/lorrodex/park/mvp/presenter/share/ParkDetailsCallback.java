/*
 * Shows the park fetched for the share park details page, or the server's message on failure.
 * Unlike the time and price callbacks, a failure here changes no other view state.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ParkDetailsCallback extends ResponseObserver<Park> {

    ParkDetailsCallback(ShareParkDetailsPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final ShareParkDetailsPresenter presenter;

    @Override
    public void onSuccess(Park park) {
        presenter.view.showPark(park);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
