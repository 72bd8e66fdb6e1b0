/*
 * Submits the invoice request form by calling submit on the ParkingInvoiceDetailActivity it holds,
 * for each click that ThrottledClickListener passes on.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class ParkingInvoiceDetailSubmitListener extends ThrottledClickListener {
    final ParkingInvoiceDetailActivity activity;

    ParkingInvoiceDetailSubmitListener(ParkingInvoiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        this.activity.submit();
    }
}
