/*
 * Drives the code-entry login step. submitCaptcha sends the phone and code to loginOrRegister,
 * requestCaptcha asks for a new code, and startCountdown locks the resend button for 60 seconds.
 * Each request gets a new callback stored in a field, so interruptHttpRequest can dispose whatever
 * is still held. LoginCallback fills pushBindCallback after a login succeeds. applyIoToMain moves
 * responses to the main thread before the callbacks touch the view, which must also be a Context.
 */
package cn.lorrodex.park.mvp.presenter.login;

import android.content.Context;

import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.contract.login.InputCaptchaContract;
import cn.lorrodex.park.mvp.contract.login.LoginView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class InputCaptchaPresenter implements InputCaptchaContract.Presenter {

    LoginView view;
    private Disposable countdownDisposable;

    private ResponseObserver<User> loginCallback;
    /**
     * Package-private so that LoginCallback can store the push-registration observer it creates
     * here.
     */
    ResponseObserver<Void> pushBindCallback;
    private ResponseObserver<Void> resendCallback;

    public InputCaptchaPresenter(LoginView view) {
        this.view = view;
    }

    @Override
    public void submitCaptcha(String phone, String captcha) {
        loginCallback = new LoginCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().loginOrRegister(phone, captcha)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(loginCallback);
    }

    @Override
    public void interruptHttpRequest() {
        if (loginCallback != null) {
            // Only the most recent callback of each kind is held, so only that one is disposed.
            loginCallback.getDisposable().dispose();
        }
        if (resendCallback != null) {
            resendCallback.getDisposable().dispose();
        }
        if (pushBindCallback != null) {
            pushBindCallback.getDisposable().dispose();
        }
    }

    @Override
    public void requestCaptcha(String phone, String captcha) {
        resendCallback = new VerifyCaptchaCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().sendAuthCode(phone, captcha)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(resendCallback);
    }

    @Override
    public void startCountdown() {
        // Resend is disabled before the timer starts. Ticks fire at once and then every second, so
        // the view shows 59s down to 0s. Completion, about 59 seconds in, turns resend back on.
        view.setResendEnabled(false);
        // 60 one-second ticks, showing the seconds left
        countdownDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> view.showResendCountdown(59 - aLong + "s"))
                .doOnComplete(() -> view.setResendEnabled(true))
                .subscribe();
    }

    @Override
    public void stopCountdown() {
        // Call this only after startCountdown, because countdownDisposable is null before then.
        // Disposing also skips the completion, so resend stays disabled.
        countdownDisposable.dispose();
    }

}
