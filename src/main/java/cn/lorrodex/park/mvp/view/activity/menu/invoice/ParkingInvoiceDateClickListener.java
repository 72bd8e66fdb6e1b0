/*
 * Opens the date picker of the ParkingInvoiceActivity it holds whenever ThrottledClickListener
 * passes a click on.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class ParkingInvoiceDateClickListener extends ThrottledClickListener {
    /**
     * Set once in the constructor, and every click calls back into it.
     */
    final ParkingInvoiceActivity activity;

    ParkingInvoiceDateClickListener(ParkingInvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        this.activity.showDatePicker();
    }
}
