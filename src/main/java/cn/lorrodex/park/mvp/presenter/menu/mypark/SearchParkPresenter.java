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


    private ResponseObserver<Void> suggestCall;

    private ResponseObserver<List<SearchPark>> searchCall;

    SearchParkView view;

    public SearchParkPresenter(SearchParkView view) {
        this.view = view;
    }

    @Override
    public void searchPark(String keyword) {
        // The keyword request replies with Void. The list of parks comes only from selectPark.
        suggestCall = new SearchParkVoidCallback(this);

        ApiClient.getInstance().getApiService()
                .applySearchPark(keyword)
                .a(RxTransformers.applyIoToMain())
                .a(suggestCall);
    }

    /**
     * Each field is null until its request has been started once.
     */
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
    public void selectPark(String parkId) {
        // This replaces any earlier list request. Only the latest one can be interrupted.
        searchCall = new SearchParkListCallback(this);

        ApiClient.getInstance().getApiService()
                .getSearchParkList(parkId)
                .a(RxTransformers.applyIoToMain())
                .a(searchCall);
    }
}
