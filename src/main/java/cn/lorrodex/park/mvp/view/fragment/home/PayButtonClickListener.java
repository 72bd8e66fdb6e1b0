package cn.lorrodex.park.mvp.view.fragment.home;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Click listener for the pay button of {@link PaymentCardDialogFragment}.
 */
class PayButtonClickListener extends ThrottledClickListener {
    final PaymentCardDialogFragment fragment;

    PayButtonClickListener(PaymentCardDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override protected void onThrottledClick(View view) {
        // The footer button asks the presenter to load the fees again; none left closes the
        // dialog.
        fragment.presenter.loadFees();
    }
}
