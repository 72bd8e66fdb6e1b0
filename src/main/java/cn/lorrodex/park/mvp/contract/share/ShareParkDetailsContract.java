package cn.lorrodex.park.mvp.contract.share;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ShareParkDetailsContract {
    interface Presenter extends BasePresenter {
        void loadParkDetail(String parkingNo);

        /**
         * Bound cars load once at ON_CREATE; every other call needs explicit arguments from the
         * caller.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void fetchBindCar();

        void fetchPriceInfo(String plateNumber, String startTime, String endTime);

        void submitSharePark(String plateNumber, String startTime, String endTime);

        void updateSharePark(String reserveShareId, String carId, String plateNumber, String reserveTime);

        void toggleFavorite(String parkingNo);
    }
}
