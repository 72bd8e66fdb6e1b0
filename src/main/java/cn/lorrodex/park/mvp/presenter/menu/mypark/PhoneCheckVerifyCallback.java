/*
 * Handles the verification reply for MyParkPhoneCheckPresenter: success calls onPhoneVerified, and
 * failures feed the presenter's wrongCaptchaCount.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ApiErrorType;
import cn.lorrodex.park.network.ResponseObserver;

class PhoneCheckVerifyCallback extends ResponseObserver<Void> {

    final MyParkPhoneCheckPresenter presenter;

    PhoneCheckVerifyCallback(MyParkPhoneCheckPresenter presenter, Context context) {
        super(context);

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void object) {
        presenter.view.onPhoneVerified();
    }

    @Override
    public void onFailure(ApiErrorModel error) {

        // Only WRONG_CAPTCHA replies raise the count, but once it reaches 3, every later failure
        // of any code opens the property form. Example: the first two wrong codes show messages,
        // and the third opens the form.
        if (error.getCode() == ApiErrorType.WRONG_CAPTCHA.getCode()) {
            presenter.wrongCaptchaCount++;
        }

        if (presenter.wrongCaptchaCount >= 3) {
            presenter.view.openPropertyForm();
        } else {
            presenter.view.showMessage(error.getMessage());
        }
    }
}
