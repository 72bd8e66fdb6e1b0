/*
 * Handles the reply to CarManagePresenter.deleteCar. Success calls fetchCars so the list is
 * reloaded from the server, and failure shows the API error message.
 */
package cn.lorrodex.park.mvp.presenter.menu.carmanage;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class CarDeleteCallback extends ResponseObserver<Void> {
    final CarManagePresenter presenter;

    CarDeleteCallback(final CarManagePresenter presenter, final Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void value) {
        presenter.fetchCars();
    }

    @Override
    public void onFailure(ApiErrorModel apiError) {
        presenter.view.showMessage(apiError.getMessage());
    }
}
