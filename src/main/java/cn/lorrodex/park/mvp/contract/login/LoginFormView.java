package cn.lorrodex.park.mvp.contract.login;

/**
 * Phone and image-captcha step of the login.
 */
public interface LoginFormView {

    /**
     * The SMS code was sent: go on to the code step.
     */
    void resetCountdown();

    void setSubmitEnabled(boolean enabled);

    void setCountdownEnabled(boolean enabled);

    void setPasswordVisible(boolean visible);

    void setAgreementChecked(boolean checked);

    void onLoginFailed(String message);

    void showCaptchaError(String message);

    void showMessage(String message);
}
