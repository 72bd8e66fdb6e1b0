/*
 * Checks the transfer amount as the user types: it enables the submit button only for a non-zero
 * amount and caps the text at the available balance. It reads the balance that
 * BalanceTransferActivity stores in showBalance, so it does nothing until that balance has
 * arrived.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import android.text.TextUtils;

import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.support.listener.SimpleTextWatcher;

class AmountTextWatcher extends SimpleTextWatcher {

    final BalanceTransferActivity activity;

    AmountTextWatcher(BalanceTransferActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Before the balance is loaded, the submit button's enabled state is left as it is.
        if (activity.balance != null) {
            // An empty text or any text whose value is zero, such as "0", "0.0" or "00", keeps
            // submit disabled.
            if (TextUtils.isEmpty(ViewUtils.getTextString(activity.amountInput))
                    || Double.parseDouble(ViewUtils.getTextString(activity.amountInput)) == 0) {
                activity.submitButton.setEnabled(false);
            } else {
                activity.submitButton.setEnabled(true);
            }

            if (!TextUtils.isEmpty(ViewUtils.getTextString(activity.amountInput)) &&
                    Double.parseDouble(ViewUtils.getTextString(activity.amountInput)) > Double.parseDouble(activity.balance.getAvailableAmt())) {
                // Replacing the text fires this watcher again; the new text equals the available
                // amount, so the second pass does not cap again. Example: with 50.00 available,
                // typing 60 rewrites the field to 50.00.
                activity.amountInput.setText(activity.balance.getAvailableAmt());
            }
        }
    }

}
