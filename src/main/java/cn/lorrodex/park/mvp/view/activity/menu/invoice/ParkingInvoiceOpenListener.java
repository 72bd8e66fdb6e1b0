/*
 * Throttled click handler that opens the parking invoice screen, using the held invoice activity
 * as the context for the start call.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class ParkingInvoiceOpenListener extends ThrottledClickListener {
    final InvoiceActivity activity;

    ParkingInvoiceOpenListener(InvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        ParkingInvoiceActivity.start(this.activity);
    }
}
