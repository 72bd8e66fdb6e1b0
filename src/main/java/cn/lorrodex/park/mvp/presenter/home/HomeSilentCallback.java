/*
 * Subscribes to a home request that returns no body and reacts to neither its success nor its
 * failure. It holds the HomePresenter and passes the Context on to the base observer.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class HomeSilentCallback extends ResponseObserver<Void> {

    final HomePresenter presenter;

    HomeSilentCallback(HomePresenter presenter, Context context) {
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
