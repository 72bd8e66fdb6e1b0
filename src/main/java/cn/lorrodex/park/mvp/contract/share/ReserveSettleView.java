/*
 * Declares view callbacks for a settle screen: enabling each payment option, disabling payment,
 * and reporting completion.
 */
package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.base.view.BaseView;

public interface ReserveSettleView extends BaseView {
    void onPayFinished(boolean enabled);

    void showWxPay(boolean enabled);

    void showAlipay(boolean enabled);

    void disablePay();

    void showHePay(boolean enabled);
}
