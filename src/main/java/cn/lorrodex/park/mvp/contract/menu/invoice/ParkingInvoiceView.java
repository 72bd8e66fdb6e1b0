/*
 * Callback contract for an invoice list view: it receives ParkInvoice entries, and
 * setInvoiceSelected updates one entry's checked state, identified by the entry and its list
 * position.
 */
package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.ParkInvoice;

import java.util.List;

public interface ParkingInvoiceView extends BaseView {

    /**
     * 请求成功时，显示返回结果
     */
    void showInvoiceList(List<ParkInvoice> result);

    /**
     * 修改开票状态
     */
    void setInvoiceSelected(ParkInvoice invoice,int position,boolean checked);

}
