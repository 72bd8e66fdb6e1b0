/*
 * Callback contract through which the view receives a list of TemporaryRecord entries to display.
 */
package cn.lorrodex.park.mvp.contract.menu.myrecord;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.TemporaryRecord;

import java.util.List;

public interface TemporaryRecordView extends BaseView {

    /**
     * 车辆停车记录查询结果
     */
    void showTemporaryRecords(List<TemporaryRecord> result);

}
