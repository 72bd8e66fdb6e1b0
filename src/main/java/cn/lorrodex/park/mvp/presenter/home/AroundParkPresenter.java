/*
 * Loads park lists for a park-list view through three queries: by location, by unit price and by
 * last space, the last two with a literal true flag. Each search stores its new callback in its
 * own field and subscribes it to the API call through the io-to-main transformer.
 * interruptHttpRequest disposes whichever of the three have been started.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.mvp.contract.home.AroundParkContract;
import cn.lorrodex.park.mvp.contract.home.ParkListView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;

import java.util.List;

public class AroundParkPresenter implements AroundParkContract.Presenter {

    ParkListView view;

    private ResponseObserver<List<Park>> parkNearbyRequest;
    private ResponseObserver<List<Park>> parkListRequest;
    private ResponseObserver<List<Park>> parkFilterRequest;

    /**
     * The view must also be a Context, because each search casts it to one for its callback.
     */
    public AroundParkPresenter(ParkListView parkListView) {
        this.view = parkListView;
    }

    @Override
    public void interruptHttpRequest() {
        // Each field holds only the latest request of its kind, so only that request is disposed
        // here.
        if (parkListRequest != null) parkListRequest.getDisposable().dispose();
        if (parkFilterRequest != null) parkFilterRequest.getDisposable().dispose();
        if (parkNearbyRequest != null) parkNearbyRequest.getDisposable().dispose();
    }

    @Override
    public void searchParks(String latitude, String longitude) {
        // Replaces any earlier list callback reference before subscribing.
        parkListRequest = new AroundParkListCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().searchParks(latitude, longitude).compose(RxTransformers.applyIoToMain()).subscribe(parkListRequest);
    }

    @Override
    public void searchParksByUnitPrice(String latitude, String longitude) {
        parkFilterRequest = new AroundParkRefreshCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().searchParksByUnitPrice(latitude, longitude, true).compose(RxTransformers.applyIoToMain()).subscribe(parkFilterRequest);
    }

    @Override
    public void searchParksByLastSpace(String latitude, String longitude) {
        parkNearbyRequest = new AroundParkLoadCallback(this, (Context) view);
        ApiClient.getInstance().getApiService().searchParksByLastSpace(latitude, longitude, true).compose(RxTransformers.applyIoToMain()).subscribe(parkNearbyRequest);
    }

}
