/*
 * Handles a home park-list response with a Context for the base observer. On success it shows the
 * park count, redraws the map markers and then moves the map to the presenter's coordinates. On
 * failure it shows the error message.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class HomeParkListCallback extends ResponseObserver<List<Park>> {

    final HomePresenter presenter;

    HomeParkListCallback(HomePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<Park> parks) {
        presenter.view.showParkCount(String.valueOf(parks.size()));
        presenter.mapView.updateMarkers(parks);
        // The camera moves after the markers update, to the latitude and longitude held by the
        // presenter when the response arrives, not when the request was sent.
        presenter.mapView.moveToLatLng(presenter.latitude, presenter.longitude);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }

}
