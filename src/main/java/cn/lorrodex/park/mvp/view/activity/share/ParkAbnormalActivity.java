/*
 * Page for a park problem that offers to dial a phone number. The number is handed in as the PHONE
 * intent extra by startWithPhone, and ParkAbnormalDialClickListener reads it back from this
 * activity's intent when tapped.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

/**
 * 园区异常
 */
public class ParkAbnormalActivity extends WhiteStatusBarActivity {

	/**
	 * The phone number travels only as the PHONE extra, so every caller must start this page
	 * through this method for the dial button to get a number.
	 */
	public static void startWithPhone(Context context, String phone) {
		Intent intent = new Intent(context, ParkAbnormalActivity.class);
		intent.putExtra("PHONE", phone);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427380);
		findViewById(2131230810).setOnClickListener(view -> finish());
		TextView titleView = findViewById(R.id.title);
		titleView.setText(2131558643);

		findViewById(2131230866).setOnClickListener(new ParkAbnormalDialClickListener(this));
	}

}
