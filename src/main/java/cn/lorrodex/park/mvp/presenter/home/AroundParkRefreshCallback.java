/*
 * Delivers a park-list response to AroundParkPresenter's view, passing the list to showParks on
 * success and the error's message to showMessage on failure. It takes a Context for the base
 * observer, as the two other around-park callbacks do.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class AroundParkRefreshCallback extends ResponseObserver<List<Park>> {

    final AroundParkPresenter presenter;

    AroundParkRefreshCallback(AroundParkPresenter presenter, Context context) {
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
