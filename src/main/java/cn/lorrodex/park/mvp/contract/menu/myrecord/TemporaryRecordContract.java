/*
 * Presenter that loads one page of temporary parking records.
 */
package cn.lorrodex.park.mvp.contract.menu.myrecord;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

import java.io.Serializable;

public interface TemporaryRecordContract {

    interface Presenter extends BasePresenter, Serializable {
        /**
         * The time and both paging values are all Strings, so their order is not type-checked.
         */
        void fetchTemporaryRecord(String getTime, String pageNum, String pageSize);
    }
}
