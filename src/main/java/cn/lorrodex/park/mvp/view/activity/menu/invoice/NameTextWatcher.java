/*
 * Watches the detail activity's name field: before each edit it calls the base hook and then
 * resets the field to color resource 2131034143, clearing a flag from a failed submit, and after
 * each edit it re-runs the check that enables submit.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.text.Editable;

import cn.lorrodex.park.support.listener.SimpleTextWatcher;

class NameTextWatcher extends SimpleTextWatcher {
    final ParkingInvoiceDetailActivity activity;

    NameTextWatcher(final ParkingInvoiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        this.activity.nameEdit.setTextColor(this.activity.getResources().getColor(2131034143));
    }
}
