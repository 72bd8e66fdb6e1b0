/*
 * Reports the outcome of MyParkPresenter.sendSpacePdf. Success shows the operate_success string
 * and failure shows the server's message. Unlike the delete and status replies, neither case
 * reloads the list.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class MyParkEmailCallback extends ResponseObserver<Void> {

    final MyParkPresenter presenter;

    MyParkEmailCallback(MyParkPresenter presenter, Context context) {
        super(context);

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void object) {

        presenter.view.showMessage(((Context) presenter.view).getString(R.string.operate_success));
    }

    @Override
    public void onFailure(ApiErrorModel error) {

        presenter.view.showMessage(error.getMessage());
    }
}
