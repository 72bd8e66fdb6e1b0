/*
 * Presenter for adding a car, given the plate number and plate colour as strings.
 */
package cn.lorrodex.park.mvp.contract.menu.carmanage;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface AddCarContract {

    interface Presenter extends BasePresenter {
        void addCar(String plateNumber, String plateColor);
    }
}
