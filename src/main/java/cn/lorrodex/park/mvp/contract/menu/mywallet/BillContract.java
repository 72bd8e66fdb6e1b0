/*
 * Presenter that pages through wallet bills, either all of them or those from a start date on.
 */
package cn.lorrodex.park.mvp.contract.menu.mywallet;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface BillContract {

    interface Presenter extends BasePresenter {

        void fetchBills(int page, int size);

        void fetchBillsByTime(String startDate, int page, int size);
    }
}
