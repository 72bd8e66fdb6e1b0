/*
 * Receives the floor-area result of a request made for a PlaceInfoByPropertyPresenter and passes
 * it to that presenter's view. A failure's message goes to showError.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;

import cn.lorrodex.park.entity.FloorArea;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class PlaceInfoByPropertyAreaCallback extends ResponseObserver<FloorArea> {
    final PlaceInfoByPropertyPresenter presenter;

    PlaceInfoByPropertyAreaCallback(PlaceInfoByPropertyPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(FloorArea floorArea) {
        // The place-info area callback calls showEditedFloorArea, but this one calls
        // showFloorArea.
        presenter.view.showFloorArea(floorArea);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
