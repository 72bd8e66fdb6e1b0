/*
 * Shows the park count, redraws the markers and moves the map to the presenter's latitude and
 * longitude when a park list arrives. It is built with a Context for the base observer, and it
 * shows nothing on failure.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class HomeParkListQuietCallback extends ResponseObserver<List<Park>> {

    final HomePresenter presenter;

    HomeParkListQuietCallback(HomePresenter presenter, Context context) {
        super(context);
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
