/*
 * Finishes a no-fault cancel from ReserveSuccessPresenter.cancelNoFault: success shows the order
 * as finished, and failure shows the server message.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ReserveVoidCallback extends ResponseObserver<Void> {

    ReserveVoidCallback(ReserveSuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final ReserveSuccessPresenter presenter;

    @Override
    public void onSuccess(Void aVoid) {
        presenter.view.showOrderFinished();
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // Failure codes are not inspected here, so even a finished-order code is shown as a plain
        // error.
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
