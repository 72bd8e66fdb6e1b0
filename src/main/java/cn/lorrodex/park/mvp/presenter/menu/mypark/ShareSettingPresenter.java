/*
 * Supports editing a parking space's sharing rule. It loads the lot's detail using the app's
 * stored coordinates and builds the list of allowed end hours from a start time and the lot's
 * hours. It enables confirm only for a usable rate, and saves the rule as a new or an updated
 * strategy depending on the request code. Each request keeps its latest observer in a field for
 * interruptHttpRequest.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;
import android.text.TextUtils;

import cn.lorrodex.park.application.ParkApplication;
import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.mvp.contract.menu.mypark.PlaceInfoView;
import cn.lorrodex.park.mvp.contract.menu.mypark.ShareSettingContract;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.HourUtils;
import cn.lorrodex.park.util.StringUtils;

import java.util.ArrayList;

/**
 * 车位分享
 */

public class ShareSettingPresenter implements ShareSettingContract.Presenter {

    private ResponseObserver<Park> parkCall;

    private ResponseObserver<Void> saveCall;

    private ResponseObserver<Void> saveTimeCall;


    /**
     * Must also be a Context, since it is cast to build the callbacks.
     */
    PlaceInfoView view;
    public ShareSettingPresenter(PlaceInfoView view) {
        this.view = view;
    }

    @Override
    public void fetchBusinessHours(String parkingLotNo) {

        parkCall = new ShareSettingParkCallback(this, (Context) view);

        // The coordinates are read from ParkApplication's static fields and sent as strings when
        // the call is made.
        ApiClient.getInstance().getApiService()
                .getParkDetail(parkingLotNo, String.valueOf(ParkApplication.latitude), String.valueOf(ParkApplication.longitude))
                .compose(RxTransformers.applyIoToMain())
                .subscribe(parkCall);
    }

    @Override
    public void interruptHttpRequest() {

        if (parkCall != null) {
            parkCall.getDisposable().dispose();
        }

        if (saveCall != null) {
            saveCall.getDisposable().dispose();
        }

        if (saveTimeCall != null) {
            saveTimeCall.getDisposable().dispose();
        }
    }

    @Override
    public void chooseEndTime(String workDayTime, int starHour, int endHour) {

        ArrayList<String> canSelectHours = new ArrayList<>();

        // starHour is used only in this comparison: equal lot hours produce the full 0 to 23 list
        // whatever the start time is.
        if (starHour == endHour) {
            //无限制
            canSelectHours.addAll(HourUtils.getHourRange(0, 23));
        } else {
            //工作日时间的开始时间
            int tempHour;
            // The start hour comes from the first two characters of workDayTime, so the string
            // needs at least two characters. Example: "08:30" gives 8 and "21:00" gives 21.
            if ("0".equals(String.valueOf(workDayTime.charAt(0)))) {
                tempHour = Integer.parseInt(String.valueOf(workDayTime.charAt(1)));
            } else {
                tempHour = Integer.parseInt(workDayTime.substring(0, 2));
            }

            // Example: a start of 8 and an end of 18 pass 9 to 18, beginning one hour after the
            // start.
            if (tempHour < endHour) {
                canSelectHours.addAll(HourUtils.getHourRange(tempHour + 1, endHour));
            }

            // Past midnight: a start of 22 and an end of 6 give rest 1, so hour 23 is added, then
            // 0 through 6. A start of 23 skips the first loop.
            if (tempHour > endHour) {

                int rest = 23 - tempHour;

                for (int i = 1; i <= rest; i++) {
                    canSelectHours.add(HourUtils.formatHour(tempHour + i));
                }

                for (int i = 0; i <= endHour; i++) {
                    canSelectHours.add(HourUtils.formatHour(i));
                }
            }

            // A start equal to the closing hour offers the whole day.
            if (tempHour == endHour) {
                canSelectHours.addAll(HourUtils.getHourRange(0, 23));
            }
        }

        view.showEndTimeOptions(canSelectHours);
    }

    @Override
    public void checkInput(String hippo, String duration, String rate) {

        // hippo, duration and rate must all be non-empty, and rate must not be "0", "0.0" or
        // "0.00" or end in a dot. The empty check comes first, so short-circuiting keeps charAt
        // from running on an empty rate. Example: "5." disables confirm, and "5.5" enables it.
        boolean enable = !(TextUtils.isEmpty(hippo)
                || TextUtils.isEmpty(duration)
                || TextUtils.isEmpty(rate)
                || "0".equals(rate)
                || ".".equals(String.valueOf(rate.charAt(rate.length() - 1)))
                || "0.0".equals(rate)
                || "0.00".equals(rate));

        view.setConfirmEnabled(enable);
    }

    @Override
    public void saveShareRule(String plate, String startTime, String endTime, String startRate, int requestCode) {

        // Times without seconds get ":00" added: "08:00" has one colon, so it becomes "08:00:00".
        // Only startTime is counted, yet endTime is changed the same way, so both are expected in
        // one format.
        if (StringUtils.countOccurrences(startTime, ":") != 2) {
            startTime += ":00";
            endTime += ":00";
        }

        // Codes 555 and 666 add a new strategy and 777 updates an existing one. Any other code
        // sends nothing and gives the view no feedback.
        if (requestCode == 555 || requestCode == 666) {

            saveCall = new ShareSettingDoneCallback(this, (Context) view);

            ApiClient.getInstance().getApiService()
                    .addStrategyInfo(plate, startTime, endTime, startRate)
                    .compose(RxTransformers.applyIoToMain())
                    .subscribe(saveCall);

        } else if (requestCode == 777) {

            saveTimeCall = new ShareSettingCompleteCallback(this, (Context) view);

            ApiClient.getInstance().getApiService()
                    .updateStrategyInfo(plate, startTime, endTime, startRate)
                    .compose(RxTransformers.applyIoToMain())
                    .subscribe(saveTimeCall);
        }
    }
}
