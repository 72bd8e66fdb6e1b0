/*
 * Presenter for the screen shown after a reservation succeeds. Six of its eleven actions take the
 * reservation order number. navigateToPark, reportUnablePark and fetchReserveInfo take no
 * arguments. Only fetchReserveInfo is tied to the lifecycle, so every other action has to be
 * called by the screen.
 */
package cn.lorrodex.park.mvp.contract.share;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ReserveSuccessContract {
    interface Presenter extends BasePresenter {
        void calculateTimeoutFee(String reserveOrderNo);

        void navigateToPark();

        void fetchLotPhone(String parkingLotNo);

        void cancelNoFault(String reserveOrderNo);

        void reportUnablePark();

        void navigateSpace(String reserveOrderNo);

        void checkCancel(String reserveOrderNo);

        /**
         * Takes a plate number rather than the order number.
         */
        void searchCar(String plateNumber);

        void openLock(String reserveOrderNo);

        /**
         * Unlike cancelNoFault and checkCancel, this also takes a cancel result string after the
         * order number.
         */
        void cancelReserve(String reserveOrderNo, String cancelResult);

        /**
         * Runs on every ON_RESUME, so reserve info is fetched again each time the screen returns to
         * the foreground.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void fetchReserveInfo();
    }
}
