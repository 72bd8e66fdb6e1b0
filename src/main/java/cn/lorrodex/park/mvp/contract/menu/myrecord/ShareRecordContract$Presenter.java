package cn.lorrodex.park.mvp.contract.menu.myrecord;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

public interface ShareRecordContract$Presenter extends BasePresenter {

    /**
     * The two times and pid are all Strings, so their order is not type-checked.
     */
    void fetchShareRecord(String startTime, String endTime, String pid);


}
