/*
 * Receives the floor-area result of a request made for a PlaceInfoPresenter and passes it to that
 * presenter's view. An area goes to showEditedFloorArea, and a failure's message goes to
 * showError.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.entity.FloorArea;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class PlaceInfoAreaCallback extends ResponseObserver<FloorArea> {
    final PlaceInfoPresenter presenter;

    PlaceInfoAreaCallback(PlaceInfoPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(FloorArea floorArea) {
        // The view is read from the presenter when the result arrives, not when the callback is
        // built.
        presenter.view.showEditedFloorArea(floorArea);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
