/*
 * Collects a property-owned parking space's details and photos for audit. It fetches the lot's
 * regions and floors and enables submit once the required fields and photo counts are met. On
 * submit it turns the photos into base64 strings, builds a PlaceInfoByProperty and posts it as
 * JSON through commitAudit. The conversion runs inside Observable.create, so it happens when the
 * stream is subscribed with applyIoToMain, and a loading dialog is shown when submission begins.
 * Fields keep the latest floor-area call, upload call and conversion subscription so
 * interruptHttpRequest can dispose them.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.FloorArea;
import cn.lorrodex.park.entity.MyParkImage;
import cn.lorrodex.park.entity.PlaceInfoByProperty;
import cn.lorrodex.park.mvp.contract.menu.mypark.FloorAreaView;
import cn.lorrodex.park.mvp.contract.menu.mypark.PlaceInfoByPropertyContract;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.BitmapUtils;
import cn.lorrodex.park.util.JsonBodyUtils;
import cn.lorrodex.park.util.PreferenceUtils;
import cn.lorrodex.park.widget.dialog.RequestLoadingDialogManager;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * 产权车位
 */

public class PlaceInfoByPropertyPresenter implements PlaceInfoByPropertyContract.Presenter {


    private ResponseObserver<FloorArea> floorAreaCall;

    /**
     * Set only after a conversion finishes, so only the most recent upload can be interrupted.
     */
    private ResponseObserver<String> uploadCall;

    /**
     * Disposing this stops a conversion still in progress, so no upload is started from it.
     */
    private Disposable submitSubscription;

    /**
     * Must also be a Context, since it is cast for resources, the loading dialog and the user
     * lookup.
     */
    FloorAreaView view;

    public PlaceInfoByPropertyPresenter(FloorAreaView view) {
        this.view = view;
    }

    @Override
    public void loadFloorArea(String parkingLotNo) {

        floorAreaCall = new PlaceInfoByPropertyAreaCallback(this, (Context) view);

        ApiClient.getInstance().getApiService()
                .getLotRegionAndFloor(parkingLotNo)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(floorAreaCall);
    }

    @Override
    public void interruptHttpRequest() {

        if (floorAreaCall != null) {
            floorAreaCall.getDisposable().dispose();
        }

        if (uploadCall != null) {
            uploadCall.getDisposable().dispose();
        }

        if (submitSubscription != null) {
            submitSubscription.dispose();
        }
    }

    @Override
    public void checkInput(String plate, String area, String phone, boolean areaNecessary, String floor, List<File> licenseList, List<File> cardList, List<File> placeList) {
        // The plate, area and phone must all be non-empty, with at least one license photo and
        // exactly two card and two place photos. Example: those fields filled, one license, two
        // cards and two places with areaNecessary false gives enabled. With areaNecessary true, an
        // empty floor disables it.
        if (!(TextUtils.isEmpty(plate) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(area))
                && !licenseList.isEmpty() && cardList.size() == 2
                && placeList.size() == 2) {

            if (areaNecessary) {
                if (TextUtils.isEmpty(floor)) {
                    view.setSubmitEnabled(false);
                } else {
                    view.setSubmitEnabled(true);
                }
            } else {
                view.setSubmitEnabled(true);
            }
        } else {
            view.setSubmitEnabled(false);
        }
    }

    @Override
    public void submitPropertyDetails(List<File> licenseList, List<File> cardList, List<File> placeList, String plate, String area, String phone, String floor, String owner, String remark, boolean isComplete, boolean isEasy, boolean alone) {

        // The progress dialog is shown before conversion starts. The error consumer below
        // dismisses it.
        RequestLoadingDialogManager.getInstance().show((Context) view);

        // RxJava routes exceptions thrown inside the create lambda to the error consumer below,
        // not to this catch.
        try {
            submitSubscription = Observable.create((ObservableOnSubscribe<PlaceInfoByProperty>) emitter -> {

                //转换图片
                List<String> licenseStringList = new ArrayList<>();

                // The license list must be non-empty, but null entries in it are skipped rather
                // than rejected, so a list holding only nulls yields no CONTRACT_IMG images.
                if (licenseList.isEmpty()) {
                    throw new InvalidParameterException(((Context) view).getString(R.string.error_license));
                }

                for (File file : licenseList) {

                    if (file == null) {
                        continue;
                    }

                    // Each photo is decoded by BitmapUtils.decodeSampledBitmap with 800 and 800 as
                    // arguments. A null result aborts the submission with the license message
                    // before anything is sent.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), 800, 800);

                    if (bitmap == null) {
                        throw new InvalidParameterException(((Context) view).getString(R.string.error_license_cant_fetch));
                    }

                    licenseStringList.add(BitmapUtils.encodeToBase64(bitmap));
                }

                List<String> cardStringList = new ArrayList<>();

                // The card and place loops reject a null entry with their own message instead of
                // skipping it like the license loop.
                for (File file : cardList) {

                    if (file == null) {
                        throw new InvalidParameterException(((Context) view).getString(R.string.error_card));
                    }

                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), 800, 800);

                    if (bitmap == null) {
                        throw new InvalidParameterException(((Context) view).getString(R.string.error_card_cant_fetch));
                    }

                    cardStringList.add(BitmapUtils.encodeToBase64(bitmap));
                }

                List<String> placeStringList = new ArrayList<>();

                for (File file : placeList) {

                    if (file == null) {
                        throw new InvalidParameterException(((Context) view).getString(R.string.error_place));
                    }

                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), 800, 800);

                    if (bitmap == null) {
                        throw new InvalidParameterException(((Context) view).getString(R.string.error_place_cant_fetch));
                    }

                    placeStringList.add(BitmapUtils.encodeToBase64(bitmap));
                }

                //转换对象
                List<MyParkImage> imageList = new ArrayList<>();

                // licenseIndex outlives the loop so the numbering continues. Example: with three
                // licenses the images are numbered 0, 1 and 2, then the ID front 3, the back 4,
                // and the two space photos 5 and 6.
                int licenseIndex = 0;

                for (; licenseIndex < licenseStringList.size(); licenseIndex++) {
                    imageList.add(new MyParkImage("CONTRACT_IMG", licenseStringList.get(licenseIndex), String.valueOf(licenseIndex)));
                }

                // Only the first two converted cards and places are used, and any further entries
                // are converted but dropped. A list shorter than two throws
                // IndexOutOfBoundsException, which reaches the error consumer.
                imageList.add(new MyParkImage("IDCARD_FRONT_IMG", cardStringList.get(0), String.valueOf(licenseIndex)));
                imageList.add(new MyParkImage("IDCARD_REVERSE_IMG", cardStringList.get(1), String.valueOf(licenseIndex + 1)));

                imageList.add(new MyParkImage("PARKING_SPACE_IMG", placeStringList.get(0), String.valueOf(licenseIndex + 2)));
                imageList.add(new MyParkImage("PARKING_SPACE_IMG", placeStringList.get(1), String.valueOf(licenseIndex + 3)));

                // The booleans are sent as 1 or 0, except alone, which maps to 2 when true and 1
                // when false. The user id comes from stored preferences.
                PlaceInfoByProperty property = new PlaceInfoByProperty(phone, isEasy ? 1 : 0, isComplete ? 1 : 0, area,
                        plate, owner, floor, imageList, alone ? 2 : 1, remark, PreferenceUtils.getUser((Context) view).getUserId());

                // Exactly one value is emitted, so the upload below runs once per submission.
                emitter.onNext(property);
                emitter.onComplete();

            }).compose(RxTransformers.applyIoToMain()).subscribe(property -> {

                // Built without a Context, unlike the floor-area callback. Nothing on this success
                // path dismisses the loading dialog shown above.
                uploadCall = new PlaceInfoByPropertyStringCallback(this);

                ApiClient.getInstance().getApiService()
                        .commitAudit(JsonBodyUtils.createJsonBody(new Gson().toJson(property)))
                        .compose(RxTransformers.applyIoToMain())
                        .subscribe(uploadCall);
            }, e -> {
                // The dialog is dismissed before the message is shown. For a conversion failure,
                // the message is the localized string passed to InvalidParameterException.
                RequestLoadingDialogManager.getInstance().dismiss();
                view.showMessage(e.getMessage());
            });
        } catch (InvalidParameterException e) {
            // Reached only by an InvalidParameterException thrown while building the chain, and it
            // also closes the dialog shown above.
            view.showMessage(e.getMessage());
            RequestLoadingDialogManager.getInstance().dismiss();
        }
    }
}
