/*
 * Shows the timeout fee info on the timeout settle view once it is fetched, or the server's
 * message on failure.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.TimeoutInfo;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class TimeoutSettleInfoCallback extends ResponseObserver<TimeoutInfo> {
    TimeoutSettleInfoCallback(TimeoutSettlePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final TimeoutSettlePresenter presenter;

    @Override
    public void onSuccess(TimeoutInfo info) {
        // Unlike TimeoutInfoCallback, which only opens the settle page, this passes the fetched
        // info itself to the view.
        presenter.view.showTimeoutInfo(info);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
