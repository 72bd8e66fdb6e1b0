/*
 * Presenter that searches lots by keyword and counts look-ups at lots that do not share yet.
 */
package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface SearchParkContract {

    interface Presenter extends BasePresenter {

        void searchPark(String key);

        void countNonShareCheck(String parkingLotNo);
    }
}
