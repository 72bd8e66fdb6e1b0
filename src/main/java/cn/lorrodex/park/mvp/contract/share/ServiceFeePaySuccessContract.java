/*
 * Presenter that fetches the result of a paid service fee by order number and coupon.
 */
package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ServiceFeePaySuccessContract {
    interface Presenter extends BasePresenter {
        void fetchServiceFeeResult(String orderNo, String couponId);
    }
}
