/*
 * Opens BindBankCardActivity when the wallet screen's bind card entry is tapped; the tap is
 * delivered through the ThrottledClickListener base's onThrottledClick.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mywallet;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class OpenBindCardClickListener extends ThrottledClickListener {

    final MyWalletActivity activity;

    OpenBindCardClickListener(MyWalletActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        // The wallet activity serves as the Context for the launch Intent.
        BindBankCardActivity.start(activity);
    }
}
