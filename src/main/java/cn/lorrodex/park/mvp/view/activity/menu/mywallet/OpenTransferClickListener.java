/*
 * Opens BalanceTransferActivity when the wallet screen's transfer entry is tapped; the tap is
 * delivered through the ThrottledClickListener base's onThrottledClick.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class OpenTransferClickListener extends ThrottledClickListener {

    final MyWalletActivity activity;

    OpenTransferClickListener(MyWalletActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // The wallet activity serves as the Context for the launch Intent.
        BalanceTransferActivity.start(activity);
    }
}
