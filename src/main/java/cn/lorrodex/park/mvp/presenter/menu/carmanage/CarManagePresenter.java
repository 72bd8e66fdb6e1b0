/*
 * Loads and deletes the signed-in user's cars. fetchCars and deleteCar each read the stored user's
 * id, call the API and subscribe their own callback, which talks back through the view field. A
 * successful delete calls fetchCars again, so the list refreshes after each removal. Two request
 * fields are kept so interruptHttpRequest can dispose both.
 */
package cn.lorrodex.park.mvp.presenter.menu.carmanage;

import android.content.Context;

import cn.lorrodex.park.entity.Car;
import cn.lorrodex.park.mvp.contract.menu.carmanage.CarListView;
import cn.lorrodex.park.mvp.contract.menu.carmanage.CarManageContract;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.PreferenceUtils;

import java.util.List;

public class CarManagePresenter implements CarManageContract.Presenter {

    CarListView view;
    private ResponseObserver<Void> deleteRequest;
    private ResponseObserver<List<Car>> carsRequest;

    public CarManagePresenter(CarListView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {
        // Either field may still be null if its call never ran, so each is checked separately.
        // Only the latest subscription of each kind is disposed.
        if (carsRequest != null) {
            carsRequest.getDisposable().dispose();
        }

        if (deleteRequest != null) {
            deleteRequest.getDisposable().dispose();
        }
    }

    @Override
    public void fetchCars() {
        carsRequest = new CarListCallback(this, ((Context) view));
        ApiClient.getInstance().getApiService().listPlateNumbers(PreferenceUtils.getUser((Context) view).getUserId())
                .compose(RxTransformers.applyIoToMain())
                .subscribe(carsRequest);
    }

    @Override
    public void deleteCar(String carId) {
        deleteRequest = new CarDeleteCallback(this, ((Context) view));
        ApiClient.getInstance().getApiService().unregisterCar(PreferenceUtils.getUser((Context) view).getUserId(), carId)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(deleteRequest);
    }
}
