package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.base.view.BaseView;

public interface ShareParkView extends BaseView {

    /**
     * Pairs a label string with a count; showCount takes the count alone.
     */
    void showCountFor(String s, int i);

    void showCount(int count);

    void showDistance(String handedDistance, String handedLocation);

    void showPlateNumber(String plateNumber);

    void hideDialog();
}
