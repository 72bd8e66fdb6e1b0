package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.ReserveInfo;
import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ResponseObserver;

/**
 * Opens the can't-park report for the order number and share type only after two checks. A null reply checks out the order
 * held in presenter.reserveInfo.
 */
class UnableParkCheckCallback extends ResponseObserver<ReserveInfo> {

    final ReserveSuccessPresenter presenter;

    UnableParkCheckCallback(ReserveSuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ApiErrorModel error) {
        presenter.view.showToast(error.getMessage());
    }

    @Override
    public void onSuccess(final ReserveInfo reserveInfo) {
        if (reserveInfo == null) {
            presenter.checkOutPark(presenter.reserveInfo.getReserveOrderNo());
            return;
        }
        // Orders that have not entered the park stop here with a toast, so openUnablePark only runs
        // once the car has entered.
        if (ReserveInfo.Attribute.isNoEnterPark(reserveInfo)) {
            presenter.view.showToast(((Context) presenter.view).getString(R.string.current_no_pc_print));
            return;
        }
        presenter.view.openUnablePark(reserveInfo.getReserveOrderNo(), reserveInfo.getShareReserveType());
    }
}
