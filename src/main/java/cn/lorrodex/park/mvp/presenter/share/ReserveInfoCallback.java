/*
 * Decides where the share page navigator goes after it fetches the current reservation.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.ReserveInfo;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ReserveInfoCallback extends ResponseObserver<ReserveInfo> {

    ReserveInfoCallback(SharePageNavigatePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final SharePageNavigatePresenter presenter;

    @Override
    public void onSuccess(ReserveInfo reserveInfo) {
        // No reservation at all opens the park details page.
        if (reserveInfo == null) {
            presenter.view.openParkDetails();
        } else {
            // Only a reservation in state "succ" with timeout type "NORMAL" opens the reserve
            // detail directly. Both comparisons are exact and null-safe, so a null state or type
            // falls through to polling.
            if ("succ".equals(reserveInfo.getReserveState()) && "NORMAL".equals(reserveInfo.getTimeoutType())) {
                presenter.view.openReserveDetail(reserveInfo.getReserveOrderNo());
            } else {
                // Any other reservation is handed to presenter.startPolling along with its info.
                presenter.startPolling(reserveInfo);
            }
        }
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
