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

    void showTimeRange(String startTime, String endTime);

    void openPayPage();

    /**
     * Takes the whole ReserveInfo rather than a precomputed remaining time.
     */
    void showCountdown(ReserveInfo info);

    void hideLoading();

    void showError(String message);

    void showDialog(String mode, String message);

    void showNotice(String label);

    void showStatus(String dateTime);

    void showPrice(String content);

    void showParkName(String parkName);

    void showAddress(String city, String address);

    void showPlate(String plateNumber, String color);

    void onBack();

    void refresh();

    void showTwoFields(String reserveTime, String createTime);

    void setPayButton(boolean isVisible, String enabled);

    void showEmpty();

    void showReserveInfo(ReserveInfo info);

    void setVisible(boolean start);

    void showHint(String msg);

    void showOutResult(OutResult result);

    void showTitle(String title);
}
