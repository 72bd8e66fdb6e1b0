/*
 * Summary page for a finished reservation order. start passes the order result as a JSON string in
 * the OUT_RESULT extra. onCreate parses it into an OutResult, then fills the parking time, park
 * status, reservation status and refund texts. The status texts and the refund visibility come
 * from OutResult.Attribute helpers.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrodex.park.entity.OutResult;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

import com.google.gson.Gson;

public class ReserveOrderFinishedActivity extends WhiteStatusBarActivity {

	public static void start(Context context, String json) {
		Intent intent = new Intent(context, ReserveOrderFinishedActivity.class);
		intent.putExtra("OUT_RESULT", json);
		context.startActivity(intent);
	}

	private TextView parkingTimeView;
	private TextView parkStatusView;
	private TextView reserveStatusView;
	private TextView refundView;
	private Button homeButton;
	private OutResult outResult;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427391);
		// The JSON is parsed once with Gson before initViews and bindData, because bindData reads
		// outResult as well as the view fields.
		outResult = new Gson().fromJson(getIntent().getStringExtra("OUT_RESULT"), OutResult.class);
		initViews();
		bindData();
	}

	private void initViews() {
		parkingTimeView = findViewById(2131231088);
		parkStatusView = findViewById(2131231086);
		reserveStatusView = findViewById(2131231137);
		refundView = findViewById(2131231187);
		homeButton = findViewById(2131230934);
	}

	private void bindData() {
		homeButton.setOnClickListener(new ReserveOrderFinishedHomeClickListener(this));
		parkingTimeView.setText(getString(2131558682, outResult.getParkingTime()));
		parkStatusView.setText(getString(2131558681, OutResult.Attribute.getParkStatusText(outResult)));
		reserveStatusView.setText(getString(2131558684, OutResult.Attribute.getReserveStatusText(outResult)));
		// The refund line is visible only when OutResult.Attribute.hasRefundMoney is true. Its
		// text is set either way, so it already holds the fee if it is shown.
		refundView.setVisibility(OutResult.Attribute.hasRefundMoney(outResult) ? View.VISIBLE : View.GONE);
		refundView.setText(getString(2131558683, outResult.getReserveParkingRefundFee()));
	}
}
