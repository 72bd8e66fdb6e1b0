/*
 * Callback contract for a FloorArea view that receives the loaded FloorArea, a strategyNo string
 * through onPropertyInfoSubmitted, and whether editing is enabled.
 */
package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.FloorArea;

public interface FloorAreaView extends BaseView {

    /**
     * 获取楼层面积信息成功
     */
    void showFloorArea(FloorArea result);

    /**
     * 获取楼层面积信息失败
     * @param msg 出错原因
     */
    void onPropertyInfoSubmitted(String strategyNo);

    /**
     * 设置编辑是否可点击
     */
    void setSubmitEnabled(boolean enable);
}
