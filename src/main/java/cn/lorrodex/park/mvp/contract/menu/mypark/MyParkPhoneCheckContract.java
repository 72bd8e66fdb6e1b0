/*
 * Presenter for confirming one of the plate's bound phones: it sends a code to that phone, then
 * verifies the code.
 */
package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface MyParkPhoneCheckContract {

    interface Presenter extends BasePresenter {

        void checkCaptchaInput(String captcha);

        void sendPhoneCode(String phone);

        void verifyPhoneCode(String phone,String securityCode);


    }
}
