/*
 * Opens BillActivity when the wallet screen's bill entry is tapped; the tap is delivered through
 * the ThrottledClickListener base's onThrottledClick.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class OpenBillClickListener extends ThrottledClickListener {

    final MyWalletActivity activity;

    OpenBillClickListener(MyWalletActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // The wallet activity serves as the Context for the launch Intent.
        BillActivity.start(activity);
    }
}
