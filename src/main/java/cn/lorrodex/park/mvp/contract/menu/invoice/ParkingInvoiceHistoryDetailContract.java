/*
 * Presenter that loads the details of one issued invoice by its openNo.
 */
package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ParkingInvoiceHistoryDetailContract {

    interface Presenter extends BasePresenter {
        void fetchInvoiceHistoryDetail(String openNo);
    }
}
