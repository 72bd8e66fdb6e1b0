/*
 * Callback contract through which a view receives a list of ParkingInvoiceHistory entries to
 * display.
 */
package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.ParkingInvoiceHistory;

import java.util.List;

public interface ParkingInvoiceHistoryView extends BaseView {

    /**
     * 请求成功时，显示返回结果
     */
    void showInvoiceHistory(List<ParkingInvoiceHistory> result);

}
