/*
 * A screen that shows one driving permit, with BaseView's toast-backed messages.
 */
package cn.lorrodex.park.mvp.contract.menu.carmanage;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.DrivingPermit;

public interface DrivingPermitView extends BaseView {

    void showDrivingPermit(DrivingPermit drivingPermit);
}
