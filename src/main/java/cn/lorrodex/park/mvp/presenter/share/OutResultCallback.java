/*
 * Passes the out result fetched by ReserveSuccessPresenter.checkOutPark to the reserve success
 * view through showOutResult.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.OutResult;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class OutResultCallback extends ResponseObserver<OutResult> {
    /**
     * The context goes to ResponseObserver, and the presenter is kept only so its view can be
     * reached.
     */
    OutResultCallback(ReserveSuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final ReserveSuccessPresenter presenter;

    @Override
    public void onSuccess(OutResult result) {
        presenter.view.showOutResult(result);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // Failure shows no message here; it only goes home.
        presenter.view.goHome();
    }
}
