/*
 * Result page for a failed reservation payment. start packs the fee and a failure type into the
 * intent. updateContent chooses the title and subtitle by failure type, fills the fee through a
 * format string and binds the home button. initViews must run first because updateContent writes
 * to its fields.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

public class ReserveFailedActivity extends ShareSecondaryPageActivity {


	/**
	 * Started for a result, so the calling activity receives onActivityResult with request code
	 * 666 when this page closes.
	 */
	public static void start(Activity activity, String fee, int failedType) {
		Intent intent = new Intent(activity, ReserveFailedActivity.class);
		intent.putExtra("PAY_ORDER_FEE", fee);
		intent.putExtra("FAILED_TYPE", failedType);
		activity.startActivityForResult(intent, 666);
	}

	private TextView titleView;
	private TextView subtitleView;
	private TextView feeView;
	private Button homeButton;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427390);
		initViews();
		updateContent();
	}

	private void initViews() {
		titleView = findViewById(R.id.title);
		subtitleView = findViewById(2131231059);
		feeView = findViewById(2131231028);
		homeButton = findViewById(2131230934);
	}

	private void updateContent() {
		// A missing FAILED_TYPE falls back to 5. Any value other than 5 or 6 sets neither text and
		// leaves whatever the layout shows.
		int failedType = getIntent().getIntExtra("FAILED_TYPE", 5);
		switch (failedType) {
			case 5:
				titleView.setText(2131558708);
				subtitleView.setText(2131558612);
				break;
			case 6:
				titleView.setText(2131558744);
				subtitleView.setText(2131558622);
				break;
		}
		// The fee string is inserted as-is as the single argument of a format resource, so it
		// should already be in display form.
		feeView.setText(
				getString(2131558690, getIntent().getStringExtra("PAY_ORDER_FEE"))
		);
		homeButton.setOnClickListener(new ReserveFailedHomeClickListener(this));
	}


}
