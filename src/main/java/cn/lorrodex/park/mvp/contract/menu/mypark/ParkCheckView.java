package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.base.view.BaseView;

/**
 * Success carries no data, while failure carries a message to show.
 */
public interface ParkCheckView extends BaseView {

    /**
     * 车位校验成功
     */
    void showCheckSuccess();

    /**
     * 车位校验失败
     * @param msg 出错原因
     */
    void showCheckFailure(String msg);

}
