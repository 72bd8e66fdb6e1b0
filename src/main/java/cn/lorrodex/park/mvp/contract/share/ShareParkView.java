package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.base.view.BaseView;

public interface ShareParkView extends BaseView {

    /**
     * Takes the pay order fee and the fail type; openReserveWaiting takes the waiting type alone.
     */
    void openReserveFailed(String payOrderFee, int failType);

    void openReserveWaiting(int waitingType);

    void openServiceFeePaid(String payOrderNo, String feeType);

    void openReserveDetail(String reserveOrderNo);

    void openParkDetails();
}
