/*
 * Declares the presenter calls behind the share-park details screen: loading the lot detail, the
 * available time, the bound cars and the price for an in and out time, checking the reservation
 * input, and navigating between two points.
 */
package cn.lorrodex.park.mvp.contract.share;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ShareParkDetailsContract {
    interface Presenter extends BasePresenter {
        void fetchAvailableTime(String parkingNo);

        /**
         * Bound cars load once at ON_CREATE; every other call needs explicit arguments from the
         * caller.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void fetchBindCar();

        void checkReserveInput(String plateNumber, String startTime, String endTime);

        void fetchPriceInfo(String parkingLotNo, String inTime, String outTime);

        /**
         * All coordinates are passed as strings, with the start pair first and the destination
         * pair second.
         */
        void navigate(String startLatitude, String startLongitude, String latitude, String longitude);

        void loadParkDetail(String parkingNo);
    }
}
