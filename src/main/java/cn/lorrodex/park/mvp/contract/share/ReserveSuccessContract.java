package cn.lorrodex.park.mvp.contract.share;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ReserveSuccessContract {
    interface Presenter extends BasePresenter {
        void cancelReserve(String uuid);

        void confirmReserve();

        void queryPayStatus(String orderNo);

        void queryRefund(String uuid);

        void refreshState();

        void loadQrCode(String accessToken);

        void shareReserve(String uuid);

        void loadReserveByNo(String reserveNo);

        void fetchParkInfo(String parkingNo);

        void submitFeedback(String plateNumber, String content);

        /**
         * Runs on every ON_RESUME, so reserve info is fetched again each time the screen returns to
         * the foreground.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void fetchReserveInfo();
    }
}
