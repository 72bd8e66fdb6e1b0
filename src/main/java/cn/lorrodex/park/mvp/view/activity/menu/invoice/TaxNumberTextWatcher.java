/*
 * Watches the detail activity's tax number field, which submit checks only for type 1. Before each
 * edit it calls the base hook and resets the field to color resource 2131034143, and after each
 * edit it re-runs the submit-button check.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.text.Editable;

import cn.lorrodex.park.support.listener.SimpleTextWatcher;

class TaxNumberTextWatcher extends SimpleTextWatcher {

    final ParkingInvoiceDetailActivity activity;


    TaxNumberTextWatcher(final ParkingInvoiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        this.activity.taxNoEdit.setTextColor(this.activity.getResources().getColor(2131034143));
    }
}
