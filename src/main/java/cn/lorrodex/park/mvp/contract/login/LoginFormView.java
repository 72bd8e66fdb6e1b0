package cn.lorrodex.park.mvp.contract.login;

/**
 * Phone and image-captcha step of the login.
 */
public interface LoginFormView {

    /**
     * The SMS code was sent: go on to the code step.
     */
    void onAuthCodeSent();

    void setCaptchaImageVisible(boolean enabled);

    void setLoginEnabled(boolean enabled);

    void setGetCodeEnabled(boolean visible);

    void setGetCodeVisible(boolean checked);

    void onLoginFailed(String message);

    void showCaptchaError(String message);

    void showMessage(String message);
}
