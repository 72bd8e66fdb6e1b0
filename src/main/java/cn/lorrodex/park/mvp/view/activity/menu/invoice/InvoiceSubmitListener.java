/*
 * Throttled click handler for the parking invoice screen that collects the selected rows and opens
 * the invoice detail screen for a result.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.content.Intent;
import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.util.MoneyUtils;

import java.util.ArrayList;
import java.util.Iterator;

class InvoiceSubmitListener extends ThrottledClickListener {
    final ParkingInvoiceActivity activity;

    InvoiceSubmitListener(ParkingInvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        ArrayList<String> nos = new ArrayList<>();
        double amountSum = 0.0D;

        // Each entry of selectedPositions is used directly as an index into invoices, so two
        // selected positions add two record numbers in the set's iteration order and two amounts
        // to the sum.
        for (Iterator<Integer> iterator = this.activity.selectedPositions.iterator(); iterator.hasNext(); ) {
            Integer index = iterator.next();
            nos.add(this.activity.invoices.get(index.intValue()).getParkingRecordNo());
            amountSum += MoneyUtils.parseMoney(this.activity.invoices.get(index.intValue()).getTotalAmount());
        }

        // The sum crosses the screen boundary as formatted text under "amount", and the record
        // numbers as a string list under "nos".
        Intent intent = new Intent(this.activity.context, ParkingInvoiceDetailActivity.class);
        intent.putExtra("amount", MoneyUtils.formatMoney(amountSum));
        intent.putStringArrayListExtra("nos", nos);
        // Request code 1001 marks the result that comes back from the detail screen.
        this.activity.startActivityForResult(intent, 1001);
    }
}
