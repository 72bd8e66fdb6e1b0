/*
 * Routes the user after a reservation fetch: it opens either the service fee paid page or the
 * reserve detail page. Failures show the server message.
 */
package cn.lorrodex.park.mvp.presenter.share;

import cn.lorrodex.park.entity.ReserveInfo;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.widget.dialog.DialogManager;

class ReserveNavigateCallback extends ResponseObserver<ReserveInfo> {
    ReserveNavigateCallback(SharePageNavigatePresenter presenter) {
        this.presenter = presenter;
    }

    final SharePageNavigatePresenter presenter;

    @Override
    public void onSuccess(ReserveInfo info) {
        // The dialog is dismissed before branching, so it closes in both success branches;
        // onFailure does not dismiss it here.
        DialogManager.getInstance().dismissDialog();
        // When getShowLeaveNoticePage is true, the service fee paid page opens with the pay order
        // number and fee type; otherwise the reserve detail opens for the order number.
        if (info.getShowLeaveNoticePage()) {
            presenter.view.openServiceFeePaid(info.getPayOrderNo(), info.getFeeType());
        } else {
            presenter.view.openReserveDetail(info.getReserveOrderNo());
        }
    }

    @Override
    public void onFailure(ApiErrorModel errorModel) {
        presenter.view.showErrorMessage(errorModel.getMessage());
    }
}
