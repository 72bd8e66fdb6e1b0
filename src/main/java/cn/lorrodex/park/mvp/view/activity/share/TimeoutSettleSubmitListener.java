/*
 * Handles the pay button of TimeoutSettleActivity. If the chosen payment app is unavailable, it
 * shows a message dialog and stops. Otherwise it disables the button, marks the activity as
 * paying, and asks the presenter to settle with the order id and the stored timeoutInfo fields.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.view.View;

import cn.lorrodex.park.util.PayAppUtils;
import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.DialogUtil;

/**
 * Pay click listener for {@link TimeoutSettleActivity}; checks that the chosen payment app is available.
 */
class TimeoutSettleSubmitListener extends ThrottledClickListener {
    final TimeoutSettleActivity activity;

    TimeoutSettleSubmitListener(TimeoutSettleActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Only WXPAY and HEPAY get an availability check; ALIPAY goes straight to settlement.
        if (activity.payType.equals("WXPAY") && !PayAppUtils.isWechatInstalled(activity)) {
            DialogUtil.showSimpleMessage(
                    activity, activity.getString(2131558595), activity.getString(2131558630));
            return;
        }
        if (activity.payType.equals("HEPAY") && !PayAppUtils.isCmccPaymentAvailable(activity)) {
            DialogUtil.showSimpleMessage(
                    activity, activity.getString(2131558590), activity.getString(2131558630));
            return;
        }
        // Disabling first means a second tap cannot send a second settlement. Setting paying stops
        // onResume from reloading when the screen comes back to the front.
        activity.payButton.setEnabled(false);
        activity.paying = true;
        activity.presenter.settleTimeout(
                activity.getIntent().getStringExtra("RESERVE_ORDER_ID"),
                activity.timeoutInfo.getOrderFeeDesc(),
                activity.payType,
                activity.timeoutInfo.isTimeOut(),
                activity.timeoutInfo.getFeeType(),
                activity.timeoutInfo.getUseReserveFee());
    }
}
