/*
 * Built without a Context, this callback does on success what HomeParkListQuietCallback does: it
 * shows the count, updates the markers and moves the map to the presenter's coordinates. On
 * failure it does nothing.
 */
package cn.lorrodex.park.mvp.presenter.home;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class HomeParkListSilentCallback extends ResponseObserver<List<Park>> {

    final HomePresenter presenter;

    HomeParkListSilentCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<Park> parks) {
        presenter.view.showParkCount(String.valueOf(parks.size()));
        presenter.mapView.updateMarkers(parks);
        presenter.mapView.moveToLatLng(presenter.latitude, presenter.longitude);
    }

    @Override
    public void onFailure(ApiErrorModel error) {

    }
}
