package cn.lorrodex.park.mvp.contract.login;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface PhoneCheckContract {

    interface Presenter extends BasePresenter {

        /**
         * Enables login only for a valid phone together with a 4-character image captcha.
         */
        void checkLoginInput(String phone, String captcha);

        /**
         * Loads the image captcha for the phone.
         */
        void checkPhone(String phone);

        /**
         * Enables the get-code button only for a valid phone.
         */
        void checkPhoneInput(String phone);

        /**
         * Reloads the image captcha after checking the phone.
         */
        void verifyPhone(String phone);

        /**
         * Sends the SMS code for the phone, checked against the image captcha.
         */
        void sendAuthCode(String phone, String captcha);
    }
}
