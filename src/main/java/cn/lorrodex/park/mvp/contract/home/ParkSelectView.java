/*
 * A screen that shows one selected park or an empty state, and can open the reservation step.
 */
package cn.lorrodex.park.mvp.contract.home;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.Park;

public interface ParkSelectView extends BaseView {
    void showPark(Park park);

    void showEmpty();

    void openReserve();
}
