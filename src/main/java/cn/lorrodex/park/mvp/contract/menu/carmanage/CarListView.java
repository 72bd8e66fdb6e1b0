package cn.lorrodex.park.mvp.contract.menu.carmanage;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.Car;

import java.util.List;

/**
 * The user's cars; setAddButtonVisible shows or hides the add button.
 */
public interface CarListView extends BaseView {

    void setAddButtonVisible(boolean refreshing);

    void showCars(List<Car> cars);
}
