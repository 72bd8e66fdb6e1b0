/*
 * Forwards a park-list response to AroundParkPresenter's view: showParks on success, the error's
 * message on failure. The view is read from the presenter each time a result arrives, and the
 * Context goes to the base observer.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class AroundParkLoadCallback extends ResponseObserver<List<Park>> {

    final AroundParkPresenter presenter;

    AroundParkLoadCallback(AroundParkPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<Park> parks) {
        presenter.view.showParks(parks);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }

}
