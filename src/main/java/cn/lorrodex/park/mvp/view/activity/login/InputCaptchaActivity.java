/*
 * Shows the screen where the user types the code sent to a phone number and forwards that input to
 * an InputCaptchaPresenter created in onCreate. The phone arrives as the "PHONE" extra and is
 * shown in phoneText. A finished code entry is sent with that text to submitCaptcha, while
 * ResendCaptchaListener reads phoneText, presenter and the "IMAGE_CAPTCHA" extra. The presenter
 * reports back through the LoginView methods below. A successful login opens HomeActivity and
 * returns RESULT_OK to the caller that used launch.
 */
package cn.lorrodex.park.mvp.view.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.contract.login.InputCaptchaContract;
import cn.lorrodex.park.mvp.contract.login.LoginView;
import cn.lorrodex.park.mvp.presenter.login.InputCaptchaPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.util.KeyboardUtils;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.widget.NumberInputView;

public class InputCaptchaActivity extends WhiteStatusBarActivity implements LoginView {
    TextView phoneText;
    private NumberInputView captchaInput;
    private TextView hintText;
    private TextView resendButton;
    private ImageView backButton;
    /**
     * Package-private so ResendCaptchaListener can call it; it is set in onCreate before any
     * listener is bound.
     */
    InputCaptchaContract.Presenter presenter;

    private void bindViews() {
        findViewById(R.id.rl_root).setOnClickListener(v -> KeyboardUtils.hideKeyboard(v, this));
        backButton = findViewById(R.id.iv_back);
        phoneText = findViewById(R.id.tv_phone);
        hintText = findViewById(R.id.tv_hint);
        captchaInput = findViewById(R.id.input_captcha);
        // The phone must be put into this view here, because submitCaptcha and the resend listener
        // read it back from the view rather than from the intent.
        phoneText.setText(getIntent().getStringExtra("PHONE"));

        resendButton = findViewById(R.id.tv_resend);
    }

    private void bindListeners() {
        backButton.setOnClickListener(v -> finish());
        captchaInput.setOnInputCallback(code -> presenter
                .submitCaptcha(ViewUtils.getTextString(phoneText), code));
        resendButton.setOnClickListener(new ResendCaptchaListener(this));
    }

    /**
     * Starts for a result so the caller can close itself after a login; img is stored as
     * "IMAGE_CAPTCHA" and sent again with each resend request.
     */
    public static void launch(Activity activity, String phone, String img, int requestCode) {
        Intent intent = new Intent(activity, InputCaptchaActivity.class);
        intent.putExtra("PHONE", phone);
        intent.putExtra("IMAGE_CAPTCHA", img);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCaptchaError(String token) {
        ToastUtils.showToast(token);
        // Clearing the input lets the user type a fresh code after a wrong one without deleting
        // the old digits.
        captchaInput.clear();
    }

    @Override
    public void onAuthCodeResent() {
        hintText.setText(R.string.hint_input_captcha);
    }

    /**
     * This restores the default label after showResendCountdown replaced it.
     */
    @Override
    public void setResendEnabled(boolean enabled) {
        resendButton.setEnabled(enabled);
        resendButton.setText(R.string.hint_get_captcha);
    }

    @Override
    public void showResendCountdown(String message) {
        resendButton.setText(message);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onLoggedIn() {
        HomeActivity.start(this);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_captcha);
        // The presenter is also registered as a lifecycle observer here and unregistered in
        // onDestroy, so the two calls stay paired.
        presenter = new InputCaptchaPresenter(this);
        getLifecycle().addObserver(presenter);
        bindViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
        KeyboardUtils.hideKeyboardInActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the keyboard is requested for the code input again each time
        // the screen becomes visible.
        KeyboardUtils.showKeyboard(captchaInput.getEditText());
    }
}
