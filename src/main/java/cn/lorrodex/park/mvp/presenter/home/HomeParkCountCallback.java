/*
 * Handles a park-list response for HomePresenter. On success the list's size, as text, goes to the
 * count view and the whole list to the map markers. On failure the error message is shown. It is
 * built without a Context.
 */
package cn.lorrodex.park.mvp.presenter.home;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class HomeParkCountCallback extends ResponseObserver<List<Park>> {

    final HomePresenter presenter;

    HomeParkCountCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<Park> parks) {
        // For example, a list of 12 parks shows the text "12", and the map then gets those same 12
        // parks.
        presenter.view.showParkCount(String.valueOf(parks.size()));
        presenter.mapView.updateMarkers(parks);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }

}
