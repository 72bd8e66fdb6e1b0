/*
 * Presenter for the invoice request form, sending the chosen records and all invoice fields in one
 * call.
 */
package cn.lorrodex.park.mvp.contract.menu.invoice;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ParkingInvoiceDetailContract {

    interface Presenter extends BasePresenter {

        /**
         * Nine of the ten parameters are Strings passed by position, so swapped fields still
         * compile.
         */
        void applyInvoice(String parkingRecordNos, int invoiceType, String invoiceHead, String ein, String email,
                               String address, String phone, String openBank, String bankAccount, String remarks);
    }
}
