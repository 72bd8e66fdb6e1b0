package cn.lorrodex.park.mvp.contract.login;

/**
 * SMS-code step of the login.
 */
public interface LoginView {

    /**
     * Called once the user is logged in and stored.
     */
    void onLoginFailed();

    /**
     * Called when the SMS code was sent again.
     */
    void onLoginSuccess();

    void setLoginEnabled(boolean enabled);

    void showPhoneError(String message);

    void onCaptchaError(String message);

    void showMessage(String message);
}
