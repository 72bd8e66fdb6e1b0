/*
 * Registers a car for the signed-in user. addCar reads the stored user's id, sends it with the
 * plate and type, and subscribes an AddCarCallback that reports back through the shared view
 * field. interruptHttpRequest disposes that subscription.
 */
package cn.lorrodex.park.mvp.presenter.menu.carmanage;

import android.content.Context;

import cn.lorrodex.park.mvp.contract.menu.carmanage.AddCarContract;
import cn.lorrodex.park.mvp.contract.menu.carmanage.CarView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.PreferenceUtils;

public class AddCarPresenter implements AddCarContract.Presenter {

    /**
     * Package-private so AddCarCallback can reach it. It is cast to Context, so the view must also
     * be a Context.
     */
    CarView view;
    private ResponseObserver<Void> request;

    public AddCarPresenter(CarView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {
        if (request != null) {
            request.getDisposable().dispose();
        }
    }

    @Override
    public void addCar(String carPlate, String carType) {
        // Each call replaces request, so only the newest registration can be interrupted.
        request = new AddCarCallback(this, ((Context) view));
        ApiClient.getInstance().getApiService().registerCar(PreferenceUtils.getUser(((Context) view)).getUserId(), carPlate, carType)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(request);
    }
}
