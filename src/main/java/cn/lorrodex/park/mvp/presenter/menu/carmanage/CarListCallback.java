package cn.lorrodex.park.mvp.presenter.menu.carmanage;

import android.content.Context;

import cn.lorrodex.park.entity.Car;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class CarListCallback extends ResponseObserver<List<Car>> {
    final CarManagePresenter presenter;

    CarListCallback(final CarManagePresenter presenter, final Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<Car> value) {
        // setAddButtonVisible shows the add button before the list is shown and hides it when three
        // cars, the most a user may have, arrive.
        presenter.view.setAddButtonVisible(true);
        presenter.view.showCars(value);
        if(value!=null&&value.size()==Car.CarStatus.MAX_CAR){
            presenter.view.setAddButtonVisible(false);
        }
    }

    @Override
    public void onFailure(ApiErrorModel apiError) {
        presenter.view.showMessage(apiError.getMessage());
    }
}
