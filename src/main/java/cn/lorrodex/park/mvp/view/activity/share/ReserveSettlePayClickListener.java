/*
 * Pay-button handler for the checkout page. It checks that the app needed for the chosen pay type
 * is available, then disables the button and asks the presenter to settle the reservation. It
 * sends the raw intent extras and the current payType. It reads payType, payButton and presenter
 * directly from the package-visible fields on the activity.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.util.PayAppUtils;
import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.DialogUtil;

class ReserveSettlePayClickListener extends ThrottledClickListener {

	final ReserveSettleActivity activity;

	ReserveSettlePayClickListener(ReserveSettleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onThrottledClick(View view) {
		// Only WXPAY and HEPAY have an availability check, and ALIPAY goes straight through. A
		// failing check shows a message dialog and returns before the button is touched, so the
		// user can pick another method and tap again.
		if (activity.payType.equals("WXPAY") && !PayAppUtils.isWechatInstalled(activity)) {
			DialogUtil.showSimpleMessage(
					activity,
					activity.getString(2131558595),
					activity.getString(2131558630)
			);
			return;
		} else if (activity.payType.equals("HEPAY") && !PayAppUtils.isCmccPaymentAvailable(activity)) {
			DialogUtil.showSimpleMessage(
					activity,
					activity.getString(2131558590),
					activity.getString(2131558630)
			);
			return;
		}
		// Disabled before the presenter call so that a second tap cannot submit again. This class
		// never re-enables it.
		activity.payButton.setEnabled(false);
		// The fees are sent as the raw extra strings, not the formatted text shown on screen.
		activity.presenter.settleReserve(
				activity.getIntent().getStringExtra("PARK_ID"),
				activity.getIntent().getStringExtra("ENTER_TIME"),
				activity.getIntent().getStringExtra("OUT_TIME"),
				activity.getIntent().getStringExtra("CAR_ID"),
				activity.getIntent().getStringExtra("RESERVE_PARK_FEE"),
				activity.getIntent().getStringExtra("PROTECT_FEE"),
				activity.payType
		);
	}
}
