/*
 * Receives the park list of a request that AroundParkPresenter subscribes it to and hands it to
 * that presenter's view. On success the list goes to showParks, and on failure the error's message
 * is shown. The Context goes to the base observer.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class AroundParkListCallback extends ResponseObserver<List<Park>> {

    final AroundParkPresenter presenter;

    AroundParkListCallback(AroundParkPresenter presenter, Context context) {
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
