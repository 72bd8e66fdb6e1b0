/*
 * Stores each reservation state reply in SharePageNavigatePresenter.latestState without touching
 * the view. Failures show the server message.
 */
package cn.lorrodex.park.mvp.presenter.share;

import cn.lorrodex.park.entity.ReserveState;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ReserveStateHolderCallback extends ResponseObserver<ReserveState> {
    ReserveStateHolderCallback(SharePageNavigatePresenter presenter) {
        this.presenter = presenter;
    }

    final SharePageNavigatePresenter presenter;

    @Override
    public void onSuccess(ReserveState reserveState) {
        // Each success overwrites the previous value, so latestState holds the reply that arrived
        // last, not the one requested last.
        presenter.latestState = reserveState;
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
