/*
 * Receives the DrivingPermit parsed by the recognition request that AuthCarPresenter sends, and
 * hands it to the view's showDrivingPermit. On failure the view shows the API error message
 * instead.
 */
package cn.lorrodex.park.mvp.presenter.menu.carmanage;

import android.content.Context;

import cn.lorrodex.park.entity.DrivingPermit;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class AuthCarCallback extends ResponseObserver<DrivingPermit> {
    final AuthCarPresenter presenter;

    AuthCarCallback(final AuthCarPresenter presenter, final Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(DrivingPermit value) {
        presenter.view.showDrivingPermit(value);
    }

    @Override
    public void onFailure(ApiErrorModel apiError) {
        presenter.view.showMessage(apiError.getMessage());
    }
}
