/*
 * Handles the park-details reply on the reservation screen. A non-null park has its distance
 * shown, and its lat and lon strings are parsed into the presenter's latitude and longitude; a
 * null park or a failure changes nothing.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class ParkDistanceCallback extends ResponseObserver<Park> {

    final ReserveSuccessPresenter presenter;

    ParkDistanceCallback(ReserveSuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiErrorModel error) {
    }

    @Override
    public void onSuccess(final Park park) {
        if (park != null) {
            presenter.view.showParkDistance(park.getDistance());
            presenter.latitude = Double.parseDouble(park.getLat());
            presenter.longitude = Double.parseDouble(park.getLon());
        }
    }
}
