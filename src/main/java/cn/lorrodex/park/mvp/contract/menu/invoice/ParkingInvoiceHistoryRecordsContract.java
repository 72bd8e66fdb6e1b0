package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ParkingInvoiceHistoryRecordsContract {

    interface Presenter extends BasePresenter {

        /**
         * Four Strings in a fixed order; swapping two of them still compiles.
         */
        void fetchInvoiceRecords(String openInvoceNo, String getTime, String pageNum, String pageSize);
    }
}
