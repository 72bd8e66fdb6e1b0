/*
 * Callback contract for editing a FloorArea: the view receives the edited FloorArea, is told
 * whether saving is enabled, and gets a strategyNo string through onPlaceInfoSubmitted.
 */
package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.FloorArea;

public interface FloorAreaEditView extends BaseView {

    /**
     * 显示修改好的楼层面积信息
     */
    void showEditedFloorArea(FloorArea result);

    /**
     * 设置保存是否可点击
     */
    void setSubmitEnabled(boolean enabled);

    /**
     * 显示输入错误
     */
    void onPlaceInfoSubmitted(String strategyNo);

}
