/*
 * Presenter for paying a reservation: it loads the pay ways, then settles with the chosen pay
 * type.
 */
package cn.lorrodex.park.mvp.contract.share;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ReserveSettleContract {
    interface Presenter extends BasePresenter {
        /**
         * Runs on ON_CREATE while the presenter observes the lifecycle, so the pay ways load as
         * the screen opens.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void fetchPayWay();

        void settleReserve(String parkingLotNo, String inTime, String outTime, String carId, String reserveParkingFee, String reserveFee, String payType);
    }
}
