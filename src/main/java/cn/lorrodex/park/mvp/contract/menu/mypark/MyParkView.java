/*
 * Callback contract through which the view receives either a list of MyPark entries or an error
 * message string.
 */
package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.MyPark;

import java.util.List;

public interface MyParkView extends BaseView {

    /**
     * 获取到用户停车位信息
     */
    void showMyParkList(List<MyPark> result);

    /**
     * 获取停车位信息错误
     */
    void showParkError(String  msg);

}
