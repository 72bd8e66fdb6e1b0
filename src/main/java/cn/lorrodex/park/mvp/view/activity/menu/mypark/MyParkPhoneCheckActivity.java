/*
 * Confirms one of the phones bound to a plate. The user types a phone, asks for a code, types the
 * code and asks to verify it. The presenter controls the buttons through setSendEnabled,
 * setSendButtonText and setVerifyEnabled, and finishes with onPhoneVerified or openPropertyForm,
 * each of which opens a next step. The park id and plate arrive as intent extras and are passed on
 * unchanged. When a step started from here returns OK, this page also returns OK and closes, so
 * the chain unwinds.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.contract.menu.mypark.MyParkPhoneCheckContract;
import cn.lorrodex.park.mvp.contract.menu.mypark.OwnerCertificationView;
import cn.lorrodex.park.mvp.presenter.menu.mypark.MyParkPhoneCheckPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.support.listener.SimpleTextWatcher;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;

/**
 * 手机验证: a code sent to one of the phones bound to my plate proves the space is mine. Passing
 * opens the declaration; three wrong codes open the declaration with property papers instead.
 */
public class MyParkPhoneCheckActivity extends WhiteStatusBarActivity implements OwnerCertificationView {

    private MyParkPhoneCheckContract.Presenter presenter;

    private EditText phoneInput;
    private EditText captchaInput;
    // 获取验证码，倒计时中显示剩余秒数
    private TextView sendButton;
    private Button verifyButton;

    /**
     * PHONES is only shown in the bound-phones line, never parsed. The caller receives this page's
     * result in its onActivityResult.
     */
    public static void start(Activity activity, String parkId, String plateNumber, String phones) {
        Intent intent = new Intent(activity, MyParkPhoneCheckActivity.class);
        intent.putExtra("PARK_ID", parkId);
        intent.putExtra("PLATE_NUMBER", plateNumber);
        intent.putExtra("PHONES", phones);
        activity.startActivityForResult(intent, 9);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_park_phone_check);

        ((TextView) findViewById(R.id.title)).setText(R.string.title_phone_check);
        findViewById(R.id.return_back).setOnClickListener(new MyParkPhoneCheckCloseClickListener(this));
        ((TextView) findViewById(R.id.text_bound_phones))
                .setText(getString(R.string.phone_check_bound_phones, getIntent().getStringExtra("PHONES")));
        phoneInput = findViewById(R.id.edit_phone);
        captchaInput = findViewById(R.id.edit_captcha);
        sendButton = findViewById(R.id.button_send_captcha);
        verifyButton = findViewById(R.id.button_verify);

        // The button stays off until the presenter's countdown has run out.
        sendButton.setOnClickListener(v -> {
            // Only emptiness is checked here; any text at all is sent as the phone.
            if (TextUtils.isEmpty(ViewUtils.getTextString(phoneInput))) {
                ToastUtils.showToastResource(R.string.phone_check_phone_hint);
                return;
            }
            // The button is disabled before the request goes out, so a second tap cannot send
            // another code while the first request is still running.
            sendButton.setEnabled(false);
            presenter.sendPhoneCode(ViewUtils.getTextString(phoneInput));
        });
        captchaInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, deletions included, passes the full code text to the presenter.
                presenter.checkCaptchaInput(s.toString());
            }
        });
        // The phone is read again at tap time, so if it was edited after the code was sent, a
        // different number is sent for verification.
        verifyButton.setOnClickListener(v -> presenter.verifyPhoneCode(ViewUtils.getTextString(phoneInput),
                ViewUtils.getTextString(captchaInput)));

        // The presenter is created after the listeners, which read it only when they fire. It is
        // registered so it receives lifecycle events.
        presenter = new MyParkPhoneCheckPresenter(this);
        getLifecycle().addObserver(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK from either next step closes this page with
        // OK. A cancel leaves the page open so the user can try again.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void setVerifyEnabled(boolean check) {
        verifyButton.setEnabled(check);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    @Override
    public void onPhoneVerified() {
        // The phone currently in the input is passed on as the verified phone.
        PlaceInfoActivity.start(this, getIntent().getStringExtra("PARK_ID"),
                getIntent().getStringExtra("PLATE_NUMBER"), ViewUtils.getTextString(phoneInput));
    }

    @Override
    public void openPropertyForm() {
        // Only the park id is passed on; the plate and the phone do not reach the property form.
        PlaceInfoByPropertyActivity.start(this, getIntent().getStringExtra("PARK_ID"));
    }

    @Override
    public void setSendButtonText(String msg) {
        sendButton.setText(msg);
    }
}
