/*
 * Callback contract that passes one ParkingInvoiceInfo object to the view for display.
 */
package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.ParkingInvoiceInfo;

public interface ParkingInvoiceInfoView extends BaseView {

    /**
     * 请求成功时，显示返回结果
     */
    void showInvoiceInfo(ParkingInvoiceInfo result);

}
