package cn.lorrodex.park.mvp.contract.menu.myrecord;

import cn.lorrodex.park.mvp.presenter.BasePresenter;

import java.io.Serializable;

/**
 * Because this extends Serializable, implementations need serializable or transient fields, or
 * serialization fails.
 */
public interface TemporaryRecordContract$Presenter extends BasePresenter,Serializable {
    void fetchTemporaryRecord(String plate, String startTime, String endTime);

}
