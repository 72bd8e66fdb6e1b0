/*
 * Shows or hides each pay channel based on the channel codes the server returns. A null or empty
 * list, or a failed request, disables payment.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

import java.util.List;

class PayWayListCallback extends ResponseObserver<List<String>> {

    final ReserveSettlePresenter presenter;

    PayWayListCallback(ReserveSettlePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<String> response) {
        if (null == response || response.isEmpty()) {
            presenter.view.disablePay();
            return;
        }
        // Codes must match exactly. For example, [ALIPAY, WXPAY] shows those two and hides HePay.
        // A list of only unknown codes hides all three without calling disablePay.
        presenter.view.showAlipay(response.contains("ALIPAY"));
        presenter.view.showHePay(response.contains("HEPAY"));
        presenter.view.showWxPay(response.contains("WXPAY"));
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.disablePay();
    }
}
