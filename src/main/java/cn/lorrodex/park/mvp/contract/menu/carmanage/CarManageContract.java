/*
 * Presenter for the user's car list: it fetches all cars or deletes one by its id.
 */
package cn.lorrodex.park.mvp.contract.menu.carmanage;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface CarManageContract {

    interface Presenter extends BasePresenter {
        void fetchCars();

        void deleteCar(String carId);
    }
}
