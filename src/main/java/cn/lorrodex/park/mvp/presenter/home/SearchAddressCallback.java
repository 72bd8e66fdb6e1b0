package cn.lorrodex.park.mvp.presenter.home;

import cn.lorrodex.park.entity.SearchAddress;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class SearchAddressCallback extends ResponseObserver<List<SearchAddress>> {

    final SearchAddressPresenter presenter;

    SearchAddressCallback(SearchAddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<SearchAddress> result) {
        // The list goes to the view even when empty; the list's empty view then shows. Results are
        // not history, so the clear-history row is hidden.
        presenter.view.showAddresses(result);
        presenter.view.hideClearHistory();
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }
}
