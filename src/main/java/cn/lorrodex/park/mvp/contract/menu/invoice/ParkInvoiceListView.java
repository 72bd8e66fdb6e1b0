/*
 * Callback contract through which a view receives a loaded list of ParkInvoice entries.
 */
package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.ParkInvoice;

import java.util.List;

public interface ParkInvoiceListView extends BaseView {

    /**
     * 请求成功时，显示返回结果
     */
    void showInvoiceRecords(List<ParkInvoice> result);

}
