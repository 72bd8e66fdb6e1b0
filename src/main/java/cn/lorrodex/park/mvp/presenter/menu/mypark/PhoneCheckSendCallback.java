/*
 * Reports whether MyParkPhoneCheckPresenter's code request succeeded. Success shows the
 * captcha_has_send string and failure shows the server's message. Neither case touches the
 * countdown the presenter started, so it keeps running after a failed send.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class PhoneCheckSendCallback extends ResponseObserver<Void> {

    final MyParkPhoneCheckPresenter presenter;

    PhoneCheckSendCallback(MyParkPhoneCheckPresenter presenter, Context context) {
        super(context);

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void object) {
        presenter.view.showMessage(((Context) presenter.view).getString(R.string.captcha_has_send));
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }
}
