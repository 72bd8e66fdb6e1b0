/*
 * Subscribes to the push-id registration request that LoginCallback starts, and ignores both its
 * result and its errors. Its presenter field holds that LoginCallback.
 */
package cn.lorrodex.park.mvp.presenter.login;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class BindPhoneCallback extends ResponseObserver<Void> {

    final LoginCallback presenter;

    BindPhoneCallback(LoginCallback presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void data) {

    }

    @Override
    public void onFailure(ApiErrorModel error) {

    }
}
