/*
 * Opens a bottom picker listing the bank names that BindBankCardActivity has loaded when the bank
 * name field is tapped. The activity implements the picker's OnPickListener to receive the chosen
 * entry.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;

class BankPickerClickListener extends ThrottledClickListener {

    final BindBankCardActivity activity;

    BankPickerClickListener(BindBankCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // With no names loaded yet the tap does nothing.
        if (activity.bankNames != null && !activity.bankNames.isEmpty()) {
            BottomPickerDialogFragment fragment = BottomPickerDialogFragment.newInstance(
                    activity.getString(2131558615),
                    activity.bankNames);
            // The tag names the dialog within the activity's fragment manager.
            fragment.show(activity.getSupportFragmentManager(), "SelectBank");
        }
    }
}
