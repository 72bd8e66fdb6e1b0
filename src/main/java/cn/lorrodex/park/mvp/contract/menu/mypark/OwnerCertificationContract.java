package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface OwnerCertificationContract {

    interface Presenter extends BasePresenter {

        /**
         * Both arguments are Strings, so swapping the code and the park id still compiles.
         */
        void submitOwnerCertification(String securityCode, String parkId);

    }
}
