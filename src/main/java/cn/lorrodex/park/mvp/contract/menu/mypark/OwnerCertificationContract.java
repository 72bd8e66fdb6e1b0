package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface OwnerCertificationContract {

    interface Presenter extends BasePresenter {

        /**
         * Both arguments are Strings, so swapping the lot number and the plate still compiles.
         */
        void queryBindPhones(String parkingLotNo, String plateNumber);

    }
}
