/*
 * Turns the list of pay-way codes the server returns into which payment buttons the timeout settle
 * view shows.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class PayWayCallback extends ResponseObserver<List<String>> {

    PayWayCallback(TimeoutSettlePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    final TimeoutSettlePresenter presenter;

    @Override
    public void onSuccess(List<String> payWays) {
        // An empty or null list disables paying altogether, the same as a failed request.
        if (payWays == null || payWays.isEmpty()) {
            presenter.view.disablePay();
        } else {
            // Each channel is toggled on its own by an exact, case-sensitive code match. For
            // example, ["ALIPAY","WXPAY"] shows Alipay and WeChat Pay and hides HePay; unknown
            // codes are ignored.
            presenter.view.showAlipay(payWays.contains("ALIPAY"));
            presenter.view.showHePay(payWays.contains("HEPAY"));
            presenter.view.showWxPay(payWays.contains("WXPAY"));
        }
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.disablePay();
    }
}
