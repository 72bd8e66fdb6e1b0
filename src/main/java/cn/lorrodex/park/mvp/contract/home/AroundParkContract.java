package cn.lorrodex.park.mvp.contract.home;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface AroundParkContract {

    interface Presenter extends BasePresenter {
        /** Nearby parks by distance. */
        void searchParks(String latitude, String longitude);

        /** Nearby parks by unit price. */
        void searchParksByUnitPrice(String latitude, String longitude);

        /** Nearby parks by free spaces. */
        void searchParksByLastSpace(String latitude, String longitude);
    }
}
