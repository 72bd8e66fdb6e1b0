package cn.lorrodex.park.mvp.contract.menu.myrecord;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ShareRecordContract {

    interface Presenter extends BasePresenter {

        /**
         * The time and the two paging values are all Strings, so their order is not type-checked.
         */
        void fetchShareRecord(String getTime, String pageNum, String pageSize);
    }
}
