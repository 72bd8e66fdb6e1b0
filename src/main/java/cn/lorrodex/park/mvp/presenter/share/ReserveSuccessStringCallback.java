package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

/**
 * Opens the indoor map at the URL the server gives for the plate (find my car). Failure only shows
 * the server's message, with no retry.
 */
class ReserveSuccessStringCallback extends ResponseObserver<String> {

    final ReserveSuccessPresenter presenter;

    ReserveSuccessStringCallback(ReserveSuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String parkName) {
        presenter.view.openIndoorNavigation(parkName);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showMessage(errorModel.getMessage());
    }
}
