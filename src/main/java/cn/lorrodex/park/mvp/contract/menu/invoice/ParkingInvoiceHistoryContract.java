package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ParkingInvoiceHistoryContract {

    interface Presenter extends BasePresenter {

        /**
         * All three are Strings, so passing them in another order still compiles.
         */
        void fetchInvoiceHistory(String getTime, String pageNum, String pageSize);
    }
}
