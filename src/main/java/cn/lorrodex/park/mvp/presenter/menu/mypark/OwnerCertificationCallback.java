package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ApiErrorType;
import cn.lorrodex.park.network.ResponseObserver;

class OwnerCertificationCallback extends ResponseObserver<String> {

    final OwnerCertificationPresenter presenter;

    OwnerCertificationCallback(OwnerCertificationPresenter presenter, Context context) {
        super(context);

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String object) {
        // A successful reply's body is passed to showBindPhones.
        presenter.view.showBindPhones(object);
    }

    @Override
    public void onFailure(ApiErrorModel error) {

        // The NO_BIND_PLACE_BY_PLATE error code leads to onNoBindPlace and returns without a
        // message. Every other error shows its message.
        if (error.getCode() == ApiErrorType.NO_BIND_PLACE_BY_PLATE.getCode()) {
            presenter.view.onNoBindPlace();
            return;
        }
        presenter.view.showMessage(error.getMessage());
    }
}
