/*
 * Checkout page for a reservation that implements ReserveSettleView for ReserveSettlePresenter.
 * start writes the order details as intent extras. bindData displays them, and
 * ReserveSettlePayClickListener later reads the same extras back to call presenter.settleReserve.
 * The chosen method lives in payType, which is set by radio clicks or by the presenter's show
 * methods. After payment, onPayFinished moves on to SharePageNavigateActivity.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.mvp.contract.share.ReserveSettleContract;
import cn.lorrodex.park.mvp.contract.share.ReserveSettleView;
import cn.lorrodex.park.mvp.presenter.share.ReserveSettlePresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

public class ReserveSettleActivity extends WhiteStatusBarActivity implements ReserveSettleView {

	private ImageView backView;
	private TextView parkNameView;
	private TextView enterTimeView;
	private TextView outTimeView;
	private TextView carPlateView;
	private TextView reserveFeeView;
	private TextView protectFeeView;
	private TextView totalFeeView;
	/**
	 * Package-visible so that ReserveSettlePayClickListener can disable it before submitting.
	 */
	TextView payButton;
	private RadioButton wxPayRadio;
	private RadioButton alipayRadio;
	private RadioButton hePayRadio;

	/**
	 * Package-visible together with payType, because the pay listener reads both at click time.
	 */
	ReserveSettleContract.Presenter presenter;
	/**
	 * Holds WXPAY, ALIPAY or HEPAY. It stays null until a radio is clicked or the presenter calls
	 * a show method with true.
	 */
	String payType;

	/**
	 * Reads the extras written by start. The reserve and protect fees go through the same format
	 * resource, while the total fee is shown raw.
	 */
	private void bindData() {
		parkNameView.setText(getIntent().getStringExtra("PARK_NAME"));
		enterTimeView.setText(getIntent().getStringExtra("ENTER_TIME"));
		outTimeView.setText(getIntent().getStringExtra("OUT_TIME"));
		carPlateView.setText(getIntent().getStringExtra("CAR_PLATE"));
		reserveFeeView.setText(getString(2131558690, getIntent().getStringExtra("RESERVE_PARK_FEE")));
		protectFeeView.setText(getString(2131558690, getIntent().getStringExtra("PROTECT_FEE")));
		totalFeeView.setText(getIntent().getStringExtra("TOTAL_FEE"));
	}

	private void initViews() {
		backView = findViewById(2131230810);
		TextView titleView = findViewById(R.id.title);
		titleView.setText(2131558713);
		parkNameView = findViewById(2131231083);
		enterTimeView = findViewById(2131231257);
		outTimeView = findViewById(2131230908);
		carPlateView = findViewById(2131230836);
		reserveFeeView = findViewById(2131231187);
		protectFeeView = findViewById(2131231137);
		totalFeeView = findViewById(2131231317);
		payButton = findViewById(2131231094);
		wxPayRadio = findViewById(2131231374);
		alipayRadio = findViewById(2131230792);
		hePayRadio = findViewById(2131230952);
	}

	/**
	 * Radio clicks only record payType. The checked state is left to the widgets.
	 */
	private void bindListeners() {
		backView.setOnClickListener(view -> finish());
		wxPayRadio.setOnClickListener(view -> {
			payType = "WXPAY";
		});
		alipayRadio.setOnClickListener(view -> {
			payType = "ALIPAY";
		});
		hePayRadio.setOnClickListener(view -> {
			payType = "HEPAY";
		});
		payButton.setOnClickListener(new ReserveSettlePayClickListener(this));
	}

	/**
	 * initViews must run first because bindData and bindListeners use the fields it fills. The
	 * presenter is created last, which is fine because the pay listener only reads it when
	 * clicked.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427392);
		initViews();
		bindData();
		bindListeners();
		presenter = new ReserveSettlePresenter(this);
		// Registered as a lifecycle observer so it receives this activity's lifecycle events.
		// onDestroy removes it again.
		getLifecycle().addObserver(presenter);
	}

	/**
	 * The parameter names differ from the extra keys: reservePayMoney maps to RESERVE_PARK_FEE,
	 * redisPlanMoney to PROTECT_FEE and totalPayFreeMoney to TOTAL_FEE. The pay listener depends
	 * on these keys.
	 */
	public static void start(
			Activity activity,
			String parkId,
			String carId,
			String parkName,
			String enterTime,
			String outTime,
			String carPlate,
			String reservePayMoney,
			String redisPlanMoney,
			String totalPayFreeMoney,
			int requestCode
	) {
		Intent intent = new Intent(activity, ReserveSettleActivity.class);
		intent.putExtra("PARK_ID", parkId);
		intent.putExtra("CAR_ID", carId);
		intent.putExtra("PARK_NAME", parkName);
		intent.putExtra("ENTER_TIME", enterTime);
		intent.putExtra("OUT_TIME", outTime);
		intent.putExtra("CAR_PLATE", carPlate);
		intent.putExtra("RESERVE_PARK_FEE", reservePayMoney);
		intent.putExtra("PROTECT_FEE", redisPlanMoney);
		intent.putExtra("TOTAL_FEE", totalPayFreeMoney);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void showMessage(String msg) {
		ToastUtils.showToast(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getLifecycle().removeObserver(presenter);
	}

	@Override
	public void disablePay() {
		payButton.setEnabled(false);
	}

	@Override
	public void showWxPay(boolean show) {
		// Each show method called with true also selects its pay type, so when several are shown,
		// the last one wins. For example, showWxPay(true) followed by showHePay(true) leaves
		// payType as HEPAY.
		if (show) {
			payType = "WXPAY";
			wxPayRadio.setVisibility(View.VISIBLE);
			wxPayRadio.setChecked(true);
		} else {
			wxPayRadio.setVisibility(View.GONE);
			wxPayRadio.setChecked(false);
		}
	}

	@Override
	public void showAlipay(boolean show) {
		if (show) {
			payType = "ALIPAY";
			alipayRadio.setVisibility(View.VISIBLE);
			alipayRadio.setChecked(true);
		} else {
			alipayRadio.setVisibility(View.GONE);
			alipayRadio.setChecked(false);
		}
	}

	@Override
	public void onPayFinished(boolean enabled) {
		// The enabled flag is not used. After a 500 ms delay,
		// SharePageNavigateActivity.startStandalone runs with this activity, and this page is not
		// finished here.
		new Handler().postDelayed(() -> SharePageNavigateActivity.startStandalone(this), 500);
	}

	@Override
	public void showHePay(boolean show) {
		if (show) {
			payType = "HEPAY";
			hePayRadio.setVisibility(View.VISIBLE);
			hePayRadio.setChecked(true);
		} else {
			hePayRadio.setVisibility(View.GONE);
			hePayRadio.setChecked(false);
		}
	}

}
