/*
 * Observes a SearchParkPresenter request whose response has no body. Both handlers are empty, so
 * neither outcome reaches the view.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

class SearchParkVoidCallback extends ResponseObserver<Void> {
    final SearchParkPresenter presenter;

    SearchParkVoidCallback(SearchParkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void aVoid) {
    }

    @Override
    public void onFailure(ApiErrorModel error) {
    }
}
