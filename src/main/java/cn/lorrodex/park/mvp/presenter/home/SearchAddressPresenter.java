/*
 * Gives a search screen address suggestions and a locally stored history. searchAddress checks the
 * keyword with a reused ValidatorChain and queries suggestions with the keyword and sign; a
 * rejected keyword shows the history instead. selectAddress saves an address to preferences, and
 * showHistory reads the saved history back.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.entity.SearchAddress;
import cn.lorrodex.park.mvp.contract.home.SearchAddressContract;
import cn.lorrodex.park.mvp.contract.home.SearchAddressView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.PreferenceUtils;
import cn.lorrodex.park.validation.ValidatorChain;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class SearchAddressPresenter implements SearchAddressContract.Presenter {

    SearchAddressView view;

    private ResponseObserver<List<SearchAddress>> searchRequest;

    /**
     * One chain serves every search; setValue replaces the value that the next check inspects.
     */
    private ValidatorChain keywordValidator = new ValidatorChain();

    public SearchAddressPresenter(SearchAddressView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {
        if (searchRequest != null)
            searchRequest.getDisposable().dispose();
    }

    @Override
    public void searchAddress(String keyword, String sign) {
        try {
            keywordValidator.setValue(keyword);
            // If this check throws InvalidParameterException, the request below is skipped and the
            // catch shows the history.
            keywordValidator.checkNotEmpty();
            searchRequest = new SearchAddressCallback(this);
            ApiClient.getInstance().getApiService().suggestAddress(keyword, sign).compose(RxTransformers.applyIoToMain()).subscribe(searchRequest);
        } catch (InvalidParameterException e) {
            // an invalid keyword falls back to the search history
            showHistory();
        }
    }

    @Override
    public void showHistory() {
        // Copies the stored history into a new list before it goes to the view.
        List<SearchAddress> searchHistory = new ArrayList<>(PreferenceUtils.getSearchHistory((Context) view));
        // The clear control is hidden for an empty history and shown otherwise; the list is passed
        // to the view even when empty.
        if (searchHistory.isEmpty()) {
            view.hideClearHistory();
        } else {
            view.showClearHistory();
        }
        view.showHistory(searchHistory);
    }

    @Override
    public void selectAddress(SearchAddress address) {
        // Selecting an address only records it in history; it starts no search.
        PreferenceUtils.saveSearchHistory((Context) view, address);
    }
}
