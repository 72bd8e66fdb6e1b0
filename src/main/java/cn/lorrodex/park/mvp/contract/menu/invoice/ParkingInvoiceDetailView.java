/*
 * Callback contract that reports an invoice application result to the view as one string.
 */
package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.base.view.BaseView;

public interface ParkingInvoiceDetailView extends BaseView {
    /**
     * 请求成功时，显示返回结果
     */
    void onInvoiceApplied(String result);

}
