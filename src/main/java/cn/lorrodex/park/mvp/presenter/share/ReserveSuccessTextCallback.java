package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

/**
 * Same shape as ReserveSuccessStringCallback, but the URL leads to the reserved space. Both end in
 * view.openIndoorNavigation.
 */
class ReserveSuccessTextCallback extends ResponseObserver<String> {

    final ReserveSuccessPresenter presenter;

    ReserveSuccessTextCallback(ReserveSuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String matchTime) {
        presenter.view.openIndoorNavigation(matchTime);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showMessage(errorModel.getMessage());
    }
}
