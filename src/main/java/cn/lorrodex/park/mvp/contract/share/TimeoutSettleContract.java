/*
 * Presenter for paying a reservation's timeout fee: it loads the pay ways on create, checks the
 * timeout, then settles it.
 */
package cn.lorrodex.park.mvp.contract.share;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface TimeoutSettleContract {
    interface Presenter extends BasePresenter {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void fetchPayWay();

        void checkTimeout(String reserveNo);

        /**
         * All six parameters are Strings passed by position, so their order is not type-checked.
         */
        void settleTimeout(String reserveNo, String plateNumber, String cityCode, String parkingNo, String payType, String timeoutFee);
    }
}
