/*
 * Loads what the share-park detail screen needs: park detail, bound cars, remaining reservable
 * time and the price for a time range. It also checks the reservation form to enable submission.
 * Each fetch stores its observer in a field and subscribes it to an API call composed with
 * RxTransformers.applyIoToMain. interruptHttpRequest disposes whichever observers exist. A
 * repeated fetch of the same kind replaces the field, so only the latest observer of each kind is
 * disposed there.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;

import cn.lorrodex.park.R;
import cn.lorrodex.park.application.ParkApplication;
import cn.lorrodex.park.entity.AvailableReserveTime;
import cn.lorrodex.park.entity.Car;
import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.entity.ShareParkPriceInfo;
import cn.lorrodex.park.mvp.contract.share.ShareParkDetailsContract;
import cn.lorrodex.park.mvp.contract.share.ShareParkDetailsView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.NavigationUtils;
import cn.lorrodex.park.util.PreferenceUtils;
import cn.lorrodex.park.validation.ValidatorChain;

import java.security.InvalidParameterException;
import java.util.List;

public class ShareParkDetailsPresenter implements ShareParkDetailsContract.Presenter {
    ShareParkDetailsView view;
    /**
     * A single validator chain is reused. In checkReserveInput, each setValue is followed by the
     * checks for that value.
     */
    private ValidatorChain inputValidator = new ValidatorChain();
    private ResponseObserver<Park> parkCall;
    private ResponseObserver<List<Car>> carsCall;
    private ResponseObserver<AvailableReserveTime> reserveTimeCall;
    private ResponseObserver<ShareParkPriceInfo> priceCall;

    public ShareParkDetailsPresenter(ShareParkDetailsView view) {
        this.view = view;
    }

    @Override
    public void fetchAvailableTime(String parkId) {
        // 获取停车场剩余可预约时间
        reserveTimeCall = new AvailableTimeCallback(this, (Context)view);
        ApiClient.getInstance().getApiService().getTimeRange(parkId)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(reserveTimeCall);
    }

    @Override
    public void loadParkDetail(String parkId) {
        parkCall = new ParkDetailsCallback(this, (Context)view);
        // The request sends ParkApplication's static latitude and longitude, converted with
        // String.valueOf.
        ApiClient.getInstance().getApiService()
                .getParkDetail(parkId, String.valueOf(ParkApplication.latitude), String.valueOf(ParkApplication.longitude))
                .compose(RxTransformers.applyIoToMain())
                .subscribe(parkCall);
    }

    @Override
    public void fetchBindCar() {
        // 获取车辆列表信息
        carsCall = new CarListCallback(this, (Context)view);
        ApiClient.getInstance().getApiService().listPlateNumbers(PreferenceUtils.getUser((Context)view).getUserId())
                .compose(RxTransformers.applyIoToMain())
                .subscribe(carsCall);
    }

    @Override
    public void navigate(String startLatitude, String startLongitude, String latitude, String longitude) {
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null, before navigation starts.
        NavigationUtils.startNavigation((Context)view,
                Double.parseDouble(startLatitude),
                Double.parseDouble(startLongitude),
                Double.parseDouble(latitude),
                Double.parseDouble(longitude));
    }

    @Override
    public void fetchPriceInfo(String parkingLotNo, String inTime, String outTime) {
        // 获取预约费用
        priceCall = new ParkPriceCallback(this, (Context)view);
        ApiClient.getInstance().getApiService().getSharedSpacePrice(parkingLotNo, inTime, outTime)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(priceCall);
    }

    @Override
    public void interruptHttpRequest() {
        if (null != parkCall) parkCall.getDisposable().dispose();
        if (null != carsCall) carsCall.getDisposable().dispose();
        if (null != reserveTimeCall) reserveTimeCall.getDisposable().dispose();
        if (null != priceCall) priceCall.getDisposable().dispose();
    }

    @Override
    public void checkReserveInput(String startTime, String plateNumber, String duration) {
        // A check that throws InvalidParameterException skips the remaining checks and disables
        // submit. Submit is enabled only when every check passes in order.
        try {
            inputValidator.setValue(startTime);
            inputValidator.checkNotEmpty();
            // A start time equal to the hint_reserve_when text is rejected, so an untouched
            // placeholder counts as empty.
            inputValidator.checkNotEqual(((Context) view).getString(R.string.hint_reserve_when));
            inputValidator.setValue(plateNumber);
            inputValidator.checkPlateNumber();
            inputValidator.setValue(duration);
            inputValidator.checkNotEmpty();
            // Duration is compared as text, so only the exact string 0 is rejected by this check.
            inputValidator.checkNotEqual("0");
            view.setSubmitEnabled(true);
        } catch (InvalidParameterException exception) {
             view.setSubmitEnabled(false);
        }
    }
}
