/*
 * Throttled click handler that opens the parking invoice history list, using its stored invoice
 * activity as the context passed to the list's start method.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class InvoiceHistoryOpenListener extends ThrottledClickListener {
    final InvoiceActivity activity;

    InvoiceHistoryOpenListener(InvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        ParkingInvoiceHistoryActivity.start(this.activity);
    }
}
