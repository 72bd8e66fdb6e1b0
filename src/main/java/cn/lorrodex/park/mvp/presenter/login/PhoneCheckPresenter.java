/*
 * Validates the phone-login form and loads the image captcha. Each input check runs the shared
 * ValidatorChain through a fixed series of checks and enables a button only when none throws
 * InvalidParameterException. Failed phone checks reset the form through resetInputState.
 * loadCaptcha shows a loading dialog, swaps the get-code button for the captcha image and fetches
 * the image with Glide into CaptchaImageCallback, which closes the dialog. sendAuthCode sends the
 * phone with the typed captcha, and VerifyPhoneCallback reloads the captcha if that fails.
 */
package cn.lorrodex.park.mvp.presenter.login;

import android.content.Context;
import android.widget.ImageView;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.contract.login.LoginFormView;
import cn.lorrodex.park.mvp.contract.login.PhoneCheckContract;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ApiConfig;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.support.GlideManagers;
import cn.lorrodex.park.validation.ValidatorChain;
import cn.lorrodex.park.widget.dialog.LoadingDialogManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.security.InvalidParameterException;

public class PhoneCheckPresenter implements PhoneCheckContract.Presenter {

    LoginFormView view;
    ImageView captchaImage;
    /**
     * One chain serves every field, and each check series starts with setValue for the value it
     * tests.
     */
    private ValidatorChain phoneValidator = new ValidatorChain();
    private ResponseObserver<Void> requestCallback;

    public PhoneCheckPresenter(LoginFormView view, ImageView captchaImage) {
        this.view = view;
        this.captchaImage = captchaImage;
    }

    @Override
    public void checkLoginInput(String phone, String captcha) {
        // Checks stop at the first failure. The phone must be non-empty, exactly 11 characters,
        // start with 1 and pass checkFormat; then the captcha must be non-empty and exactly 4
        // characters. For example, a valid phone with a 3-character captcha fails at
        // checkLength(4, 4), so login is disabled.
        try {
            phoneValidator.setValue(phone);
            phoneValidator.checkNotEmpty();
            phoneValidator.checkLength(11, 11);
            phoneValidator.checkStartsWithOne();
            phoneValidator.checkFormat();
            phoneValidator.setValue(captcha);
            phoneValidator.checkNotEmpty();
            phoneValidator.checkLength(4, 4);
            view.setLoginEnabled(true);
        } catch (InvalidParameterException e) {
            // Only the login button is turned off here, and the captcha image and get-code button
            // are left as they are.
            view.setLoginEnabled(false);
        }
    }

    @Override
    public void interruptHttpRequest() {
        // Only the latest sendAuthCode request is held.
        if (requestCallback != null) {
            requestCallback.getDisposable().dispose();
        }
    }

    @Override
    public void checkPhone(String phone) {
        // The phone goes straight to loadCaptcha with no validation, unlike in verifyPhone.
        loadCaptcha(phone);
    }

    @Override
    public void checkPhoneInput(String phone) {
        try {
            phoneValidator.setValue(phone);
            phoneValidator.checkNotEmpty();
            phoneValidator.checkLength(11, 11);
            phoneValidator.checkStartsWithOne();
            phoneValidator.checkFormat();
            view.setGetCodeEnabled(true);
        } catch (InvalidParameterException e) {
            // For example, deleting one digit from a valid 11-digit phone fails checkLength(11,
            // 11), which hides the captcha image and shows a disabled get-code button.
            resetInputState();
        }
    }

    @Override
    public void verifyPhone(String phone) {
        try {
            phoneValidator.setValue(phone);
            phoneValidator.checkNotEmpty();
            phoneValidator.checkLength(11, 11);
            phoneValidator.checkStartsWithOne();
            phoneValidator.checkFormat();
            // The captcha loads only after every phone check passes.
            loadCaptcha(phone);
        } catch (InvalidParameterException e) {
            resetInputState();
        }
    }

    final void loadCaptcha(String phone) {
        // The dialog is shown before the request starts, and CaptchaImageCallback dismisses it
        // when the image loads or fails.
        LoadingDialogManager.getInstance().show((Context) view);
        view.setCaptchaImageVisible(true);
        view.setGetCodeVisible(false);
        // The image URL is built from the configured base URL with the phone as a query parameter.
        String gifUrl = ApiConfig.getBaseUrl() + "user/images?phone=" + phone;
        LazyHeaders header = new LazyHeaders.Builder()
                .addHeader("serviceTenantId", "100000")
                .build();
        // The fixed header travels with Glide's image request through the GlideUrl.
        GlideUrl model = new GlideUrl(gifUrl, header);
        // Memory and disk caches are both bypassed, so each call fetches a new image for the
        // phone. The drawable placeholder shows until the image arrives.
        GlideManagers.with((Context) view).load(model).placeholder(R.drawable.ic_captcha).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new CaptchaImageCallback(this, captchaImage));
    }

    @Override
    public void sendAuthCode(String phone, String captcha) {
        // The phone is kept in the callback so that a failed send can reload the captcha for the
        // same number.
        requestCallback = new VerifyPhoneCallback(this, (Context) view, phone);
        ApiClient.getInstance().getApiService().sendAuthCode(phone, captcha)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(requestCallback);
    }

    /**
     * Undoes the state that the success paths of checkPhoneInput and loadCaptcha set.
     */
    private void resetInputState() {
        view.setGetCodeVisible(true);
        view.setGetCodeEnabled(false);
        view.setCaptchaImageVisible(false);
    }
}
