/*
 * Receives the string returned when place info is submitted for a PlaceInfoPresenter and hands it
 * to that presenter's view. The constructor passes no Context up to ResponseObserver, unlike
 * PlaceInfoAreaCallback.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class PlaceInfoStringCallback extends ResponseObserver<String> {
    final PlaceInfoPresenter presenter;

    PlaceInfoStringCallback(PlaceInfoPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The returned string goes to onPlaceInfoSubmitted unchanged. A failure shows the error's message.
     */
    @Override
    public void onSuccess(String strategyNo) {
        presenter.view.onPlaceInfoSubmitted(strategyNo);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
