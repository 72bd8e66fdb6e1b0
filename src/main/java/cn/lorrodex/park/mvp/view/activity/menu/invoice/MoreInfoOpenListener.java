/*
 * Throttled click handler that copies the detail activity's current remarks, address, phone, bank
 * and account fields into extras and opens the more-info screen for a result.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.content.Intent;
import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class MoreInfoOpenListener extends ThrottledClickListener {
    final ParkingInvoiceDetailActivity activity;

    MoreInfoOpenListener(ParkingInvoiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        Intent intent = new Intent(this.activity.context, MoreInfoActivity.class);
        intent.putExtra("remarks", this.activity.remarks);
        intent.putExtra("address", this.activity.address);
        intent.putExtra("phone", this.activity.phone);
        intent.putExtra("openBank", this.activity.openBank);
        intent.putExtra("bankAccount", this.activity.bankAccount);
        // Request code 1002 marks this result as distinct from the 1001 used for the detail
        // screen.
        this.activity.startActivityForResult(intent, 1002);
    }
}
