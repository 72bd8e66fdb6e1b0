/*
 * Sends a card's fee to its presenter's payTempFee when the button is tapped; both fields are read
 * at tap time, after onViewCreated has set them.
 */
package cn.lorrodex.park.mvp.view.fragment.home;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Click listener for the pay button of {@link PaymentCardFragment}.
 */
class PayCardClickListener extends ThrottledClickListener {
    final PaymentCardFragment fragment;

    PayCardClickListener(PaymentCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override protected void onThrottledClick(View view) {
        fragment.presenter.payTempFee(fragment.parkFee);
    }
}
