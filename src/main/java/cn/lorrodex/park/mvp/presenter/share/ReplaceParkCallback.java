/*
 * Reports the result of a parking space replacement on the unable-park view.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ApiErrorType;
import cn.lorrodex.park.network.ResponseObserver;

class ReplaceParkCallback extends ResponseObserver<Void> {

    ReplaceParkCallback(UnableParkPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final UnableParkPresenter presenter;

    /**
     * A plain success does nothing; the outcome is read from the error codes in onFailure.
     */
    @Override
    public void onSuccess(Void aVoid) {
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // The replace-success and replace-failed codes each send the server message to their own
        // view call. Any other code is shown as a generic error message.
        if (errorModel.getCode() == ApiErrorType.REPLACE_PARK_SUCCESS.getCode()) {
            // 更换车位成功
            presenter.view.onReplaceSuccess(errorModel.getMessage());
        } else if (errorModel.getCode() == ApiErrorType.REPLACE_PARK_FAILED.getCode()) {
            //更换车位失败
            presenter.view.onReplaceFailed(errorModel.getMessage());
        } else {
            presenter.view.showErrorMessage(errorModel.getMessage());
        }
    }
}
