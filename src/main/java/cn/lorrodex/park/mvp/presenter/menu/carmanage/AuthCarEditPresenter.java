package cn.lorrodex.park.mvp.presenter.menu.carmanage;

import android.content.Context;

import cn.lorrodex.park.mvp.contract.menu.carmanage.AuthCarEditContract;
import cn.lorrodex.park.mvp.contract.menu.carmanage.CarDetailView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;

/**
 * The view must also be a Context, because the callback is built from the cast view.
 */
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
    public void saveCarAuth(String carId, String carPlate, String carVin, String ownerName, String carBrand, String carModel, String carModelCode, String registerDate) {
        request = new AuthCarEditCallback(this, ((Context) view));
        // ownerName is passed ahead of carVin here, the reverse of this method's parameter order.
        // Follow the service's order, not this signature's, when reordering.
        ApiClient.getInstance().getApiService().editCarAuth(carId, carPlate, ownerName, carVin, carBrand, carModel, carModelCode, registerDate)
                .a(RxTransformers.<Void>applyIoToMain())
                .a(request);
    }
}
