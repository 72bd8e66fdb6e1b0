/*
 * Shows the price info for a shared park on the details view. On failure it shows the server's
 * message and also resets the reserve time.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.ShareParkPriceInfo;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ParkPriceCallback extends ResponseObserver<ShareParkPriceInfo> {
    ParkPriceCallback(ShareParkDetailsPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final ShareParkDetailsPresenter presenter;

    @Override
    public void onSuccess(ShareParkPriceInfo priceInfo) {
        presenter.view.showPriceInfo(priceInfo);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showErrorMessage(errorModel.getMessage());
        // The reset runs after the message, so a failed price lookup always clears the chosen
        // reserve time.
        presenter.view.resetReserveTime();
    }
}
