package cn.lorrodex.park.mvp.presenter.menu.mypark;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class PlaceInfoByPropertyStringCallback extends ResponseObserver<String> {
    final PlaceInfoByPropertyPresenter presenter;

    PlaceInfoByPropertyStringCallback(PlaceInfoByPropertyPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The returned string goes to onPropertyInfoSubmitted unchanged. This callback passes no Context to
     * ResponseObserver, unlike the area callback.
     */
    @Override
    public void onSuccess(String strategyNo) {
        presenter.view.onPropertyInfoSubmitted(strategyNo);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
