package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ParkingInvoiceHistoryRecordsContract$Presenter extends BasePresenter {

    /**
     * Four Strings in a fixed order; swapping the two time bounds still compiles.
     */
    void fetchInvoiceRecords(String inTime, String outTime, String orderNo, String keepParkInvoiceHistoryRecords);

}
