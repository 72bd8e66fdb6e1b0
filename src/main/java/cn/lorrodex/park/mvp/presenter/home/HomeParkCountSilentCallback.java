/*
 * Does the same success work as HomeParkCountCallback, writing the list size to the count view and
 * the list to the map markers. It is built without a Context, and it reacts to no failure.
 */
package cn.lorrodex.park.mvp.presenter.home;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class HomeParkCountSilentCallback extends ResponseObserver<List<Park>> {

    final HomePresenter presenter;

    HomeParkCountSilentCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<Park> parks) {
        presenter.view.showParkCount(String.valueOf(parks.size()));
        presenter.mapView.updateMarkers(parks);
    }

    /**
     * Errors are dropped, so the count and markers keep whatever they showed before.
     */
    @Override
    public void onFailure(ApiErrorModel error) {

    }
}
