/*
 * Turns a failed reservation request into the matching dialog or toast by comparing the error code
 * with known ApiErrorType codes. A success needs no action.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.network.ApiErrorModel;
import cn.lorrodex.park.network.ApiErrorType;
import cn.lorrodex.park.network.ResponseObserver;

class ReserveErrorCallback extends ResponseObserver<Void> {

    final ReserveSuccessPresenter presenter;

    ReserveErrorCallback(ReserveSuccessPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    /**
     * Codes are compared from top to bottom and the first match decides. Each cancel dialog gets
     * the server message plus the enum constant's name.
     */
    @Override
    public void onFailure(ApiErrorModel error) {
        //订单已完成
        if (error.getCode() == ApiErrorType.RESERVE_ORDER_FINISHED.getCode()) {
            presenter.view.showOrderFinishedDialog(error.getMessage());
        } else if (error.getCode() == ApiErrorType.CANCEL_NO_DUTY.getCode()) {
            presenter.view.showCancelNoDutyDialog(error.getMessage(), ApiErrorType.CANCEL_NO_DUTY.name());
        } else if (error.getCode() == ApiErrorType.CANCEL_WITH_DUTY_NOT_LATE.getCode()) {
            presenter.view.showCancelNotLateDialog(error.getMessage(), ApiErrorType.CANCEL_WITH_DUTY_NOT_LATE.name());
        } else if (error.getCode() == ApiErrorType.CANCEL_WITH_DUTY_LATE.getCode()) {
            presenter.view.showCancelLateDialog(error.getMessage(), ApiErrorType.CANCEL_WITH_DUTY_LATE.name());
        } else if (error.getCode() == ApiErrorType.CANCEL_DAY_LIMIT_FAIL.getCode()) {
            presenter.view.showCancelDayLimitDialog(error.getMessage(), ApiErrorType.CANCEL_DAY_LIMIT_FAIL.name());
        } else if (error.getCode() == ApiErrorType.ENTERED_PARK.getCode() || error.getCode() == ApiErrorType.IN_PARKING_CAN_NOT_CANCEL.getCode()) {
            //已经进场，不能取消
            presenter.view.showToast(ApiErrorType.ENTERED_PARK.getApiErrorModel().getMessage());
            // Both entered-park codes show the ENTERED_PARK message instead of the server's, then
            // fetch the reservation info again.
            presenter.fetchReserveInfo();
        } else {
            // Any other code falls back to the server's own message.
            presenter.view.showToast(error.getMessage());
        }
    }

    @Override
    public void onSuccess(Void result) {
    }
}
