/*
 * Turns the user's car list into a map from plate number to car id for the share park details
 * view. An empty, null or failed reply shows the no-cars state instead.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import androidx.collection.ArrayMap;

import cn.lorrodex.park.entity.Car;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class CarListCallback extends ResponseObserver<List<Car>> {

    CarListCallback(ShareParkDetailsPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final ShareParkDetailsPresenter presenter;

    @Override
    public void onSuccess(List<Car> cars) {
        if (cars == null || cars.isEmpty()) {
            presenter.view.showNoCars();
        } else {
            // Keys are plate numbers, so two cars with the same plate keep only the later car id.
            // For example, cars [A1→7, A1→9] yield {A1=9}.
            ArrayMap<String, String> carList = new ArrayMap<>();
            int size = cars.size();
            for (int i = 0; i < size; i++) {
                carList.put(cars.get(i).getPlateNumber(), cars.get(i).getCarId());
            }
            presenter.view.showCarList(carList);
        }
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        // A failure shows no message here, only the same no-cars state as an empty list.
        presenter.view.showNoCars();
    }
}
