/*
 * Collects a phone number and an image captcha answer, asks the presenter to send a code, and
 * hands off to InputCaptchaActivity. Its package-private phoneInput, codeInput and presenter
 * fields are read by the separate watcher and listener classes, which forward edits and clicks to
 * the PhoneCheckContract.Presenter. The presenter answers through the LoginFormView methods, which
 * toggle the buttons and captcha image and show toasts. The presenter is built in onCreate after
 * the views exist, since it receives captchaImage. When InputCaptchaActivity returns RESULT_OK
 * under request code 987, this screen finishes too.
 */
package cn.lorrodex.park.mvp.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.contract.login.LoginFormView;
import cn.lorrodex.park.mvp.contract.login.PhoneCheckContract;
import cn.lorrodex.park.mvp.presenter.login.PhoneCheckPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.support.LinkTextBuilder;
import cn.lorrodex.park.util.KeyboardUtils;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;

public class PhoneCheckActivity extends WhiteStatusBarActivity implements LoginFormView {
    EditText phoneInput;
    EditText codeInput;
    private ImageView captchaImage;
    private Button loginButton;
    private TextView tipText;
    private TextView getCodeButton;
    private ImageView backButton;

    PhoneCheckContract.Presenter presenter;

    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        getCodeButton = findViewById(R.id.tv_get_code);
        // The image captcha is shown in the view with id iv_clear; tapping it goes to
        // ReloadCaptchaListener.
        captchaImage = findViewById(R.id.iv_clear);
        tipText = findViewById(R.id.tv_tip);
        loginButton = findViewById(R.id.btn_login);
    }

    private void bindListeners() {
        findViewById(R.id.rl_root).setOnClickListener(v -> KeyboardUtils.hideKeyboard(v, this));

        // Back opens HomeActivity and then closes this screen, rather than only closing it.
        backButton.setOnClickListener(v -> {
            HomeActivity.start(this);
            finish();
        });

        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        getCodeButton.setOnClickListener(new RequestCodeListener(this));
        captchaImage.setOnClickListener(new ReloadCaptchaListener(this));

        // Character ranges of the tip text that open the linked documents.
        LinkTextBuilder linkBuilder = new LinkTextBuilder(this, getString(R.string.description_login));
        // The offsets index into the description_login string, so the ranges 15 to 23 and 24 to 30
        // must be updated whenever that text changes.
        linkBuilder.addLink(15, 23, R.color.color_2c92e9, new PrivacyPolicyListener(this));
        linkBuilder.applyTo(tipText);
        linkBuilder.addLink(24, 30, R.color.color_2c92e9, new UserAgreementListener(this));
        linkBuilder.applyTo(tipText);

        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    public void onAuthCodeSent() {
        // The code field text becomes the img argument, stored as the "IMAGE_CAPTCHA" extra that
        // the next screen sends with each resend; 987 must match the check in onActivityResult.
        InputCaptchaActivity.launch(this,
                ViewUtils.getTextString(phoneInput),
                ViewUtils.getTextString(codeInput), 987);
    }

    @Override
    public void setCaptchaImageVisible(boolean enabled) {
        captchaImage.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    @Override
    public void setGetCodeEnabled(boolean visible) {
        // The text color follows the enabled state, color_2c92e9 when enabled and color_d5d5d5
        // otherwise.
        getCodeButton.setTextColor(ContextCompat
                .getColor(this, visible ? R.color.color_2c92e9 : R.color.color_d5d5d5));
        getCodeButton.setEnabled(visible);
    }

    @Override
    public void setGetCodeVisible(boolean checked) {
        getCodeButton.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoginFailed(String message) {
        // A failed login hides the captcha image and shows and re-enables the get code button, so
        // the user can request a code again.
        captchaImage.setVisibility(View.GONE);
        getCodeButton.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(true);
        ToastUtils.showToast(message);
    }

    @Override
    public void showCaptchaError(String message) {
        ToastUtils.showToast(message);
        // The captcha is reloaded after a failed send, so the old text is cleared.
        codeInput.setText("");
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK from the code screen closes this one; if the user backs out of the code
        // screen, the form stays open with its input.
        if (requestCode == 987 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_check);
        bindViews();
        bindListeners();

        // Created after bindViews because it needs captchaImage; the watchers and listeners bound
        // just before read this field only when they fire, after onCreate has set it.
        presenter = new PhoneCheckPresenter(this, captchaImage);
        getLifecycle().addObserver(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addObserver call in onCreate.
        getLifecycle().removeObserver(presenter);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, PhoneCheckActivity.class);
        context.startActivity(intent);
    }
}
