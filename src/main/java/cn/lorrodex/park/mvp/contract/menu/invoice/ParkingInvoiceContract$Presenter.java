package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.entity.ParkInvoice;
import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ParkingInvoiceContract$Presenter extends BasePresenter {

    /**
     * Three positional Strings come before the path, and passing them in the wrong order still
     * compiles.
     */
    void submitInvoiceInfo(String inTime, String outTime, String orderNo,String filePath);

    void submitInvoice(ParkInvoice invoice, int  operate, boolean edit);

}
