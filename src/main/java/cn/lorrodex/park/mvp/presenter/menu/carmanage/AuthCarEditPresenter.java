/*
 * Saves a car's authentication details. saveCarAuth forwards the user, car, owner and permit
 * fields plus an image URL to the API and subscribes an AuthCarEditCallback, which answers through
 * the view field. interruptHttpRequest disposes the last subscription, if there is one.
 */
package cn.lorrodex.park.mvp.presenter.menu.carmanage;

import android.content.Context;

import cn.lorrodex.park.mvp.contract.menu.carmanage.AuthCarEditContract;
import cn.lorrodex.park.mvp.contract.menu.carmanage.CarDetailView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;

public class AuthCarEditPresenter implements AuthCarEditContract.Presenter {

    CarDetailView view;
    private ResponseObserver<Void> request;

    public AuthCarEditPresenter(CarDetailView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {
        if (request != null) {
            request.getDisposable().dispose();
        }
    }

    @Override
    public void saveCarAuth(String userId, String carId, String ownerName, String plateNumber, String frameNo, String engineNo, String brandModel, String imgUrl) {
        // Replacing request on each call means interruptHttpRequest only reaches the newest save.
        // The view is cast to Context, so it must be one.
        request = new AuthCarEditCallback(this, ((Context) view));
        // The service takes the plate ahead of the owner's name.
        ApiClient.getInstance().getApiService().authCar(userId, carId, plateNumber, ownerName, frameNo, engineNo, brandModel, imgUrl)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(request);
    }
}
