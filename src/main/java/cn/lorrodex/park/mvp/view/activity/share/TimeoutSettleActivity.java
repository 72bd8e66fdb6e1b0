/*
 * Shows the settlement screen for a reservation that has run over time and lets the user pay it.
 * The order id arrives as the RESERVE_ORDER_ID extra. Each onResume asks the presenter to check
 * the timeout unless a payment is in progress. The presenter calls back showTimeoutInfo and the
 * show*Pay methods to fill the fields and the payment choices. Radio clicks and updatePayChoice
 * both write payType, which TimeoutSettleSubmitListener reads together with timeoutInfo when pay
 * is pressed; that listener also sets paying so later resumes skip the check.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.entity.TimeoutInfo;
import cn.lorrodex.park.mvp.contract.share.TimeoutSettleContract;
import cn.lorrodex.park.mvp.contract.share.TimeoutSettleView;
import cn.lorrodex.park.mvp.presenter.share.TimeoutSettlePresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

/**
 * 预约超时结算页
 */
public class TimeoutSettleActivity extends WhiteStatusBarActivity implements TimeoutSettleView {

    /**
     * Created in onCreate and registered as a lifecycle observer; it is removed again in
     * onDestroy.
     */
    TimeoutSettleContract.Presenter presenter;
    TextView payButton;
    private ImageView backButton;
    private TextView reserveOrderNoView;
    private TextView reserveLotNameView;
    private TextView reserveStartTimeView;
    private TextView reserveEndTimeView;
    private TextView reserveTimeDescView;
    private TextView plateNumberView;
    private TextView timeoutDescView;
    private TextView orderFeeView;
    private LinearLayout inCanReserveLayout;
    private TextView orderFeeHintView;
    private LinearLayout outCanReserveLayout;
    private TextView balanceFeeView;
    private TextView needPayFeeView;
    private RadioButton wxPayRadio;
    private RadioButton alipayRadio;
    private RadioButton hePayRadio;
    /**
     * Holds WXPAY, ALIPAY or HEPAY once a radio is clicked or a show*Pay call enables a choice;
     * before that it is null.
     */
    String payType;
    /**
     * Last info received from the presenter; the submit listener reads its fee, timeout and
     * fee-type fields.
     */
    TimeoutInfo timeoutInfo;
    /**
     * Set to true by the submit listener before settling and not reset in this class, so from then
     * on onResume skips the timeout check.
     */
    boolean paying = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427402);
        bindViews();
        bindListeners();
        // The presenter gets this activity as its view, and registering it ties the presenter's
        // lifecycle callbacks to the activity's.
        presenter = new TimeoutSettlePresenter(this);
        getLifecycle().addObserver(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this covers the first load and each return
        // to the screen.
        if (!paying) {
            presenter.checkTimeout(getIntent().getStringExtra("RESERVE_ORDER_ID"));
        }
    }

    private void bindViews() {
        backButton = findViewById(2131230810);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(2131558746);
        reserveOrderNoView = findViewById(2131231072);
        reserveLotNameView = findViewById(2131231083);
        reserveStartTimeView = findViewById(2131231257);
        reserveEndTimeView = findViewById(2131230908);
        reserveTimeDescView = findViewById(2131230828);
        plateNumberView = findViewById(2131230836);
        timeoutDescView = findViewById(2131231304);
        orderFeeView = findViewById(2131231307);
        inCanReserveLayout = findViewById(2131231308);
        orderFeeHintView = findViewById(2131231230);
        outCanReserveLayout = findViewById(2131231231);
        balanceFeeView = findViewById(2131231137);
        needPayFeeView = findViewById(2131231317);
        payButton = findViewById(2131231094);
        wxPayRadio = findViewById(2131231374);
        alipayRadio = findViewById(2131230792);
        hePayRadio = findViewById(2131230952);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new TimeoutSettleBackListener(this));
        // Each radio click overwrites payType with its own constant.
        wxPayRadio.setOnClickListener(v -> payType = "WXPAY");
        alipayRadio.setOnClickListener(v -> payType = "ALIPAY");
        hePayRadio.setOnClickListener(v -> payType = "HEPAY");
        payButton.setOnClickListener(new TimeoutSettleSubmitListener(this));
    }

    /**
     * Enabling a choice checks it and makes it the payType, so the last enabled call wins. For
     * example, showWxPay(true) then showAlipay(true) leaves payType as ALIPAY with both radios
     * visible. Disabling hides and unchecks the radio but leaves payType unchanged.
     */
    private void updatePayChoice(boolean enabled, String type, RadioButton radio) {
        if (enabled) {
            payType = type;
            radio.setVisibility(View.VISIBLE);
            radio.setChecked(true);
        } else {
            radio.setVisibility(View.GONE);
            radio.setChecked(false);
        }
    }

    @Override
    public void showTimeoutInfo(TimeoutInfo info) {
        this.timeoutInfo = info;
        reserveOrderNoView.setText(info.getReserveOrderNo());
        reserveLotNameView.setText(info.getReserveLotName());
        reserveStartTimeView.setText(info.getReserveStartTime());
        reserveEndTimeView.setText(info.getReserveEndTime());
        reserveTimeDescView.setText(info.getReserveTimeDesc());
        plateNumberView.setText(info.getReservePlateNumber());
        timeoutDescView.setText(info.getTimeoutSecondsDesc());
        // The two layouts are toggled by independent Attribute checks, so both, one or neither may
        // be visible.
        inCanReserveLayout.setVisibility(TimeoutInfo.Attribute.isInCanReserveTime(info) ? View.VISIBLE : View.GONE);
        outCanReserveLayout.setVisibility(TimeoutInfo.Attribute.isOutCanReserveTime(info) ? View.VISIBLE : View.GONE);
        // One format resource wraps every fee, and the order fee appears in both the main field
        // and the hint.
        orderFeeView.setText(getString(2131558690, info.getOrderFeeDesc()));
        orderFeeHintView.setText(getString(2131558690, info.getOrderFeeDesc()));
        balanceFeeView.setText(getString(2131558690, info.getBalanceReserveFee()));
        needPayFeeView.setText(getString(2131558690, info.getNeedPayFee()));
    }

    @Override
    public void showWxPay(boolean enabled) {
        updatePayChoice(enabled, "WXPAY", wxPayRadio);
    }

    @Override
    public void showAlipay(boolean enabled) {
        updatePayChoice(enabled, "ALIPAY", alipayRadio);
    }

    @Override
    public void showHePay(boolean enabled) {
        updatePayChoice(enabled, "HEPAY", hePayRadio);
    }

    @Override
    public void disablePay() {
        // Only the button is disabled; the paying flag is left unchanged.
        payButton.setEnabled(false);
    }

    @Override
    public void onPayFinished(boolean enabled) {
        // Starts the standalone share navigation page 500 ms later, on a Handler bound to the
        // calling thread's looper; this activity is not finished.
        new Handler().postDelayed(() -> SharePageNavigateActivity.startStandalone(this), 500);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * The id stored here is read back under the same key in onResume and by the submit listener.
     */
    public static void start(Context context, String reserveOrderId) {
        Intent intent = new Intent(context, TimeoutSettleActivity.class);
        intent.putExtra("RESERVE_ORDER_ID", reserveOrderId);
        context.startActivity(intent);
    }
}
