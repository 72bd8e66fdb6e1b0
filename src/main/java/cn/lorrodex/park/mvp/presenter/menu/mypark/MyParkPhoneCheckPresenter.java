/*
 * Drives phone verification for a parking space. Sending a code starts a 60-second countdown on
 * the send button and requests the code at the same time. Input is checked so that verification is
 * only enabled for a code that passes the validator, and verification submits the phone and code.
 * Replies go to PhoneCheckSendCallback and PhoneCheckVerifyCallback, which reach back into the
 * package-visible view and wrongCaptchaCount. interruptHttpRequest disposes the timer and
 * whichever calls were started last.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.contract.menu.mypark.MyParkPhoneCheckContract;
import cn.lorrodex.park.mvp.contract.menu.mypark.OwnerCertificationView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.validation.ValidatorChain;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.security.InvalidParameterException;
import java.util.concurrent.TimeUnit;

public class MyParkPhoneCheckPresenter implements MyParkPhoneCheckContract.Presenter {


    /**
     * Replaced on each verifyPhoneCode call, so only the most recent verification can be
     * interrupted.
     */
    private ResponseObserver<Void> verifyCall;

    private ResponseObserver<Void> sendCodeCall;

    private Disposable timerSubscription;

    private ValidatorChain validator = new ValidatorChain();

    /**
     * PhoneCheckVerifyCallback raises this on each WRONG_CAPTCHA reply, and at 3 or more it opens
     * the property form instead of showing a message. Nothing in this class resets it.
     */
    int wrongCaptchaCount = 0;

    /**
     * Must also be a Context, because it is cast for string resources and for building the
     * callbacks.
     */
    OwnerCertificationView view;

    public MyParkPhoneCheckPresenter(OwnerCertificationView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {

        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }

        if (sendCodeCall != null) {
            sendCodeCall.getDisposable().dispose();
        }

        if (verifyCall != null) {
            verifyCall.getDisposable().dispose();
        }
    }

    @Override
    public void verifyPhoneCode(String phone, String code) {

        verifyCall = new PhoneCheckVerifyCallback(this, (Context) view);

        ApiClient.getInstance().getApiService()
                .validateVerificationCode(phone, code)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(verifyCall);
    }

    @Override
    public void sendPhoneCode(String phone) {

        //设置倒计时
        timerSubscription = Flowable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> view.setSendButtonText(59L - aLong + "s"))
                .doOnComplete(() -> {
                    // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59 one second apart,
                    // starting at once, so the label reads 59s down to 0s. Completion follows the
                    // last tick, re-enables the button and restores its normal label.
                    view.setSendEnabled(true);
                    view.setSendButtonText(((Context) view).getString(R.string.owner_cert_btn));
                })
                .subscribe();

        // The timer starts before the request and is not stopped if the send fails, so the
        // countdown runs its full minute either way.
        sendCodeCall = new PhoneCheckSendCallback(this, (Context) view);

        ApiClient.getInstance().getApiService()
                .sendVerificationCode(phone)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(sendCodeCall);
    }

    @Override
    public void checkCaptchaInput(String captcha) {
        // The shared validator gets a new value on each call. A failed check throws
        // InvalidParameterException, which turns the verify button off; passing both checks,
        // including checkLength(4, 4), turns it on.
        try {
            validator.setValue(captcha);
            validator.checkNotEmpty();
            validator.checkLength(4, 4);

            view.setVerifyEnabled(true);
        } catch (InvalidParameterException e) {
            view.setVerifyEnabled(false);
        }
    }
}
