/*
 * Presenter for a park's details: it loads a park by its number, navigates to coordinates passed
 * as strings, and starts a reservation.
 */
package cn.lorrodex.park.mvp.contract.home;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ParkDetailsContract {

    interface Presenter extends BasePresenter {
        void loadParkDetails(String parkingNo);

        void navigateTo(String latitude, String longitude);

        void reservePark();
    }
}
