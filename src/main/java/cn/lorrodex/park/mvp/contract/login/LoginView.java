package cn.lorrodex.park.mvp.contract.login;

/**
 * SMS-code step of the login.
 */
public interface LoginView {

    /**
     * Called once the user is logged in and stored.
     */
    void onLoggedIn();

    /**
     * Called when the SMS code was sent again.
     */
    void onAuthCodeResent();

    void setResendEnabled(boolean enabled);

    void showResendCountdown(String message);

    void onCaptchaError(String message);

    void showMessage(String message);
}
