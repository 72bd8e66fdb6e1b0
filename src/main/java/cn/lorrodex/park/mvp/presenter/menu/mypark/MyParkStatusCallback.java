/*
 * Handles the reply to MyParkPresenter's state change. Success shows no message but reloads the
 * list so the new state appears. Failure shows the server's message and leaves the list untouched.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class MyParkStatusCallback extends ResponseObserver<Void> {

    final MyParkPresenter presenter;

    MyParkStatusCallback(MyParkPresenter presenter, Context context) {
        super(context);

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void object) {
        presenter.fetchMyParkList();
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }
}
