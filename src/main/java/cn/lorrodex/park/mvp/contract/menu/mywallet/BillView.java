/*
 * Callback contract through which the view receives a list of Bill entries to display.
 */
package cn.lorrodex.park.mvp.contract.menu.mywallet;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.Bill;

import java.util.List;

public interface BillView extends BaseView {

    /**
     * 显示账单
     */
    void showBills(List<Bill> bills);

}
