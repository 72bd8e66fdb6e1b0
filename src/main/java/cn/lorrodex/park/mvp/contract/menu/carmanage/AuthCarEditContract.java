/*
 * Presenter that saves a car certification from the fields the user edited.
 */
package cn.lorrodex.park.mvp.contract.menu.carmanage;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface AuthCarEditContract {

    interface Presenter extends BasePresenter {
        /**
         * Eight String parameters in a fixed order, so swapping any two still compiles.
         */
        void saveCarAuth(String userId, String carId, String ownerName, String plateNumber, String frameNo,
                         String engineNo, String brandModel, String imgUrl);
    }
}
