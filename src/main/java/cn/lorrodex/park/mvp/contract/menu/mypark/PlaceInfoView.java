package cn.lorrodex.park.mvp.contract.menu.mypark;

import cn.lorrodex.park.base.view.BaseView;

import java.util.ArrayList;

/**
 * showBusinessHours and showEndTimeOptions take ArrayList rather than List, so callers must pass that
 * concrete type.
 */
public interface PlaceInfoView extends BaseView {

    /**
     * 设置信息上传按钮是否可点击
     */
    void setConfirmEnabled(boolean submitEnabled);

    /**
     * 上传失败
     * @param msg 上传失败信息
     */
    void onSaved(String msg);

    /**
     * 显示车位信息
     * @param floor 楼层数
     * @param parkCount 车位数
     * @param addressList 车位地址照片地址
     */
    void showBusinessHours(int floor, int parkCount, ArrayList<String> addressList);

    /**
     * 显示车位地址上传结果照片
     */
    void showEndTimeOptions(ArrayList<String> endTimes);
}
