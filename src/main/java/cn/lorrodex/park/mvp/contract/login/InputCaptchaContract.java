package cn.lorrodex.park.mvp.contract.login;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface InputCaptchaContract {

    interface Presenter extends BasePresenter {

        /**
         * Logs in (or registers) with the SMS code.
         */
        void submitCaptcha(String phone, String captcha);

        /**
         * Sends the SMS code again, checked against the image captcha.
         */
        void requestCaptcha(String phone, String captcha);

        void startCountdown();

        void stopCountdown();
    }
}
