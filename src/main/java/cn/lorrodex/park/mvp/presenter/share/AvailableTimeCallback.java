/*
 * Shows the available reservation time on the share park details view once it is fetched. On
 * failure it clears the time display and shows the server's message.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.AvailableReserveTime;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class AvailableTimeCallback extends ResponseObserver<AvailableReserveTime> {

    AvailableTimeCallback(ShareParkDetailsPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final ShareParkDetailsPresenter presenter;

    @Override
    public void onSuccess(AvailableReserveTime time) {
        presenter.view.showAvailableTime(time);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // The no-time state is set before the message, so a failed lookup also drops any time
        // shown earlier.
        presenter.view.showNoAvailableTime();
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
