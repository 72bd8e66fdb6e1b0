package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ParkingInvoiceHistoryContract$Presenter extends BasePresenter{

    /**
     * All three identifiers are Strings, so passing them in another order still compiles.
     */
    void fetchInvoiceHistory(String parkingRecordIds, String parkingToken, String qrcode);

}
