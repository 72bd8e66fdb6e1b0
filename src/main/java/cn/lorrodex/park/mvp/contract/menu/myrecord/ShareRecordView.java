/*
 * Callback contract through which the view receives a list of ShareParkRecord entries to display.
 */
package cn.lorrodex.park.mvp.contract.menu.myrecord;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.ShareParkRecord;

import java.util.List;

public interface ShareRecordView extends BaseView {


    /**
     * 停车记录查询结果
     */
    void showShareRecords(List<ShareParkRecord> result);
}
