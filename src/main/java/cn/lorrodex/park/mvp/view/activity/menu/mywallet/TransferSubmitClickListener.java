/*
 * Sends a balance transfer request to the presenter when the transfer screen's submit button is
 * tapped.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import android.view.View;

import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.support.click.ThrottledClickListener;

class TransferSubmitClickListener extends ThrottledClickListener {

    final BalanceTransferActivity activity;

    TransferSubmitClickListener(BalanceTransferActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // Passes the typed amount and the available amount as strings; AmountTextWatcher enables
        // this button only for a non-zero amount once the balance has loaded.
        activity.presenter.transferBalance(ViewUtils.getTextString(activity.amountInput),
                    activity.balance.getAvailableAmt());
    }
}
