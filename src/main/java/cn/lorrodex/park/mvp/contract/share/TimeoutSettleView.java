/*
 * Declares view callbacks for settling an overtime charge: showing the timeout info, toggling each
 * payment channel, disabling payment and reporting completion.
 */
package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.TimeoutInfo;

public interface TimeoutSettleView extends BaseView {
    void showHePay(boolean enabled);

    void onPayFinished(boolean enabled);

    void showWxPay(boolean enabled);

    void showAlipay(boolean enabled);

    void disablePay();

    void showTimeoutInfo(TimeoutInfo info);
}
