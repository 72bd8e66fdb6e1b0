/*
 * Handles the loginOrRegister response. On success it registers the device's stored push
 * registration id for the user, saves the user to preferences and tells the view it is logged in.
 * On failure the error goes to the view as a captcha error.
 */
package cn.lorrodex.park.mvp.presenter.login;

import android.content.Context;

import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.PreferenceUtils;

class LoginCallback extends ResponseObserver<User> {

    final InputCaptchaPresenter presenter;

    LoginCallback(InputCaptchaPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(User user) {
        // The push request is only subscribed here, so saving and onLoggedIn do not wait for it.
        // Its observer is stored on the presenter so interruptHttpRequest can dispose it.
        presenter.pushBindCallback = new BindPhoneCallback(this, (Context) presenter.view);
        ApiClient.getInstance().getApiService()
                .registerPushId(1, user.getUserId(), PreferenceUtils.getRegistrationId((Context) presenter.view), 1)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(presenter.pushBindCallback);
        // Saving comes before onLoggedIn, so the stored user is in place when the view reacts.
        PreferenceUtils.saveUser((Context) presenter.view, user);
        presenter.view.onLoggedIn();
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        // A wrong code is shown and the input cleared for another try.
        presenter.view.onCaptchaError(error.getMessage());
    }

}
