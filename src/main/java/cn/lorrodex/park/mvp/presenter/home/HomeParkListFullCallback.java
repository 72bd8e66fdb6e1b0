/*
 * Handles a home park-list response with a Context. On success it shows the list size as the count
 * and redraws the markers from the list, but does not move the map. On failure the error message
 * is shown.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class HomeParkListFullCallback extends ResponseObserver<List<Park>> {

    final HomePresenter presenter;

    HomeParkListFullCallback(HomePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<Park> parks) {
        presenter.view.showParkCount(String.valueOf(parks.size()));
        presenter.mapView.updateMarkers(parks);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }

}
