package cn.lorrodex.park.mvp.contract.share;

import cn.lorrodex.park.base.view.BaseView;
import cn.lorrodex.park.entity.OutResult;
import cn.lorrodex.park.entity.ReserveInfo;

/**
 * A presenter drives all text, dialog and button state on the reserve-success screen through these
 * callbacks.
 */
public interface ReserveSuccessView extends BaseView {
    void finishPage();

    void openPayPage();

    /**
     * Takes the whole ReserveInfo rather than a precomputed remaining time.
     */
    void showCountdown(ReserveInfo info);

    void hideLoading();

    void showErrorMessage(String message);

    void showDialog(String mode, String message);

    void showNotice(String label);

    void showStatus(String dateTime);

    void showPrice(String reserveOrderNo, String reserveType);

    void showParkName(String parkName);

    void showAddress(String city, String address);

    void showPlate(String plateNumber, String color);

    void onBack(String message);

    void showPermissionDialog();

    void refresh();

    void showTwoFields(String reserveTime, String createTime);

    void setPayButton(boolean isVisible, String enabled);

    void showEmpty();

    void showReserveInfo(ReserveInfo info);

    void setStatusVisible(boolean visible);

    void showHint(String msg);

    void showOutResult(OutResult result);

    void showTitle(String title);
}
