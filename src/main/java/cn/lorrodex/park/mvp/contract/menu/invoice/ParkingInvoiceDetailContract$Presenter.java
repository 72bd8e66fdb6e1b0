package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ParkingInvoiceDetailContract$Presenter extends BasePresenter {

    /**
     * Nine String parameters are positional, so the compiler cannot catch two swapped buyer
     * fields.
     */
    void saveInvoiceDetail(String parkingRecordIds, int  taxpayerType, String mail, String buyerName, String buyerTaxnumber,
                           String buyerTelephone,String buyerAddress,String buyerBank,String buyerAccount,String remark);

}
