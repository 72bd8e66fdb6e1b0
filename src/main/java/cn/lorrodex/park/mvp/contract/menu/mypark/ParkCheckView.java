package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.base.view.BaseView;

/**
 * Success carries no data, while failure carries a message to show.
 */
public interface ParkCheckView extends BaseView {

    /**
     * 车位校验成功
     */
    void onNoBindPlace();

    /**
     * 车位校验失败
     * @param phones the phones bound to the plate
     */
    void showBindPhones(String phones);

}
