/*
 * Sends a reservation state reply to SharePageNavigatePresenter.handleState together with the
 * reservation info this observer was built for.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.ReserveInfo;
import cn.lorrodex.park.entity.ReserveState;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ReserveStateCallback extends ResponseObserver<ReserveState> {

    ReserveStateCallback(SharePageNavigatePresenter presenter, Context context, ReserveInfo reserveInfo) {
        super(context);
        this.presenter = presenter;
        // The info is fixed at construction, so every state reply this observer receives is paired
        // with that same reservation.
        this.reserveInfo = reserveInfo;
    }

    final ReserveInfo reserveInfo;
    final SharePageNavigatePresenter presenter;

    @Override
    public void onSuccess(ReserveState reserveState) {
        presenter.handleState(reserveState, reserveInfo);
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // A failure shows only the message; handleState is not called.
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
