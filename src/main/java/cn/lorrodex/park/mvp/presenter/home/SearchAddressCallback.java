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
        // The list goes to the view first, even when empty, and only then is the empty view
        // toggled. A null result throws at isEmpty.
        presenter.view.showAddresses(result);
        if (result.isEmpty()) {
            presenter.view.showEmptyView();
        } else {
            presenter.view.hideEmptyView();
        }
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showMessage(error.getMessage());
    }
}
