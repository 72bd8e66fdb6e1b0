package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.entity.ParkInvoice;
import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ParkingInvoiceContract {

    interface Presenter extends BasePresenter {

        /**
         * Loads one page of the month's invoiceable records; all four are Strings, so their order
         * is not type-checked.
         */
        void fetchInvoiceOrders(String selDate, String getTime, String pageNum, String pageSize);

        void selectInvoice(ParkInvoice invoice, int position, boolean checked);
    }
}
