/*
 * Throttled click handler that opens the invoice help screen from the invoice activity it holds,
 * which is also passed as the start context.
 */
package cn.lorrodex.park.mvp.view.activity.menu.invoice;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class InvoiceHelpOpenListener extends ThrottledClickListener {
    final InvoiceActivity activity;

    InvoiceHelpOpenListener(InvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        InvoiceHelpActivity.start(this.activity);
    }
}
