/*
 * Declares the view operations of a reservation screen, extending BaseView. They cover showing
 * reservation info, a countdown, parking distance and exit results; several cancellation dialogs,
 * each taking its own detail strings; lock success and failure feedback; and opening timeout
 * settlement, unable-to-park, park-abnormal and indoor-navigation screens, or going home.
 */
package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.OutResult;
import cn.lorrodex.park.entity.ReserveInfo;

public interface ReserveSuccessView extends BaseView {
    void showOrderFinished();

    void showNoParkLocation();

    void showCountdown(ReserveInfo info);

    void goHome();

    void showErrorMessage(String message);

    void showCancelNotLateDialog(String message, String cancelResult);

    void openTimeoutSettle(String reserveOrderNo);

    void showOrderFinishedDialog(String dateTime);

    void openUnablePark(String reserveOrderNo, String reserveType);

    void showParkDistance(String distance);

    void showCancelLateDialog(String city, String address);

    void showCancelNoDutyDialog(String plateNumber, String color);

    void showLockErrorDialog(String message);

    void showLockFailedWithPhoneDialog();

    void showLockSuccess();

    void showCancelDayLimitDialog(String reserveTime, String createTime);

    /**
     * One call either hides the notice or shows it with new text, because visibility and text come
     * together.
     */
    void setFreeCancelNotice(boolean visible, String text);

    void showLockFailedDialog();

    void showReserveInfo(ReserveInfo info);

    void setStatusVisible(boolean visible);

    void openParkAbnormal(String phone);

    void showOutResult(OutResult result);

    void openIndoorNavigation(String url);
}
