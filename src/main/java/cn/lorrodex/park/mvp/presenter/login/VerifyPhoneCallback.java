/*
 * Handles the sendAuthCode request from PhoneCheckPresenter. Success tells the view the code was
 * sent. Failure shows a captcha error and reloads the captcha image for the phone this callback
 * was built with.
 */
package cn.lorrodex.park.mvp.presenter.login;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class VerifyPhoneCallback extends ResponseObserver<Void> {

    final PhoneCheckPresenter presenter;
    final String phone;

    VerifyPhoneCallback(PhoneCheckPresenter presenter, Context context, String phone) {
        super(context);
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Void data) {
        presenter.view.onAuthCodeSent();
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showCaptchaError(error.getMessage());
        // After the error, loadCaptcha fetches a new image for the same phone and opens its
        // loading dialog again.
        presenter.loadCaptcha(phone);
    }
}
