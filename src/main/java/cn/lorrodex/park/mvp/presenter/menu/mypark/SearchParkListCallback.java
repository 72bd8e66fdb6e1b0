package cn.lorrodex.park.mvp.presenter.menu.mypark;

import cn.lorrodex.park.entity.SearchPark;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class SearchParkListCallback extends ResponseObserver<List<SearchPark>> {
    final SearchParkPresenter presenter;

    SearchParkListCallback(SearchParkPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The list is passed on without a null or empty check, so showSearchResults has to cope with
     * both.
     */
    @Override
    public void onSuccess(List<SearchPark> searchParks) {
        presenter.view.showSearchResults(searchParks);
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showError(error.getMessage());
    }
}
