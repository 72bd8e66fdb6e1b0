/*
 * Sends the two requests behind a parking-lot search, a keyword suggestion query and a check
 * counter, each through a fresh callback built without a Context. The latest call of each kind
 * sits in a field so interruptHttpRequest can dispose both. Calling searchPark again before a
 * reply arrives replaces the field, and the earlier request is left running.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import cn.lorrodex.park.entity.SearchPark;
import cn.lorrodex.park.mvp.contract.menu.mypark.SearchParkContract;
import cn.lorrodex.park.mvp.contract.menu.mypark.SearchParkView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;

import java.util.List;

/**
 * 搜索车位
 */

public class SearchParkPresenter implements SearchParkContract.Presenter {


    private ResponseObserver<List<SearchPark>> suggestCall;

    /**
     * Holds the counter request from countNonShareCheck, not the keyword search.
     */
    private ResponseObserver<Void> searchCall;

    SearchParkView view;

    public SearchParkPresenter(SearchParkView view) {
        this.view = view;
    }

    @Override
    public void searchPark(String keyword) {
        // The lots whose names match the keyword go to the list callback.
        suggestCall = new SearchParkListCallback(this);

        // The keyword is passed as given; an empty keyword is not filtered here.
        ApiClient.getInstance().getApiService()
                .suggestParkLots(keyword)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(suggestCall);
    }

    @Override
    public void interruptHttpRequest() {

        if (searchCall != null) {
            searchCall.getDisposable().dispose();
        }

        if (suggestCall != null) {
            suggestCall.getDisposable().dispose();
        }
    }

    @Override
    public void countNonShareCheck(String parkingLotNo) {
        // Counts a look-up of a lot that doesn't share; only the latest one can be interrupted.
        searchCall = new SearchParkVoidCallback(this);

        ApiClient.getInstance().getApiService()
                .incrementNonShareCheckNum(parkingLotNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(searchCall);
    }
}
