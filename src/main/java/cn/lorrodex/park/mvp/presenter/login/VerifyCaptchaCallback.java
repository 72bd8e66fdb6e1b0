/*
 * Handles the code-resend request from InputCaptchaPresenter. Success tells the view the code was
 * resent, and failure shows the error message.
 */
package cn.lorrodex.park.mvp.presenter.login;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class VerifyCaptchaCallback extends ResponseObserver<Void> {

    final InputCaptchaPresenter presenter;

    VerifyCaptchaCallback(InputCaptchaPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void data) {
        presenter.view.onAuthCodeResent();
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }
}
