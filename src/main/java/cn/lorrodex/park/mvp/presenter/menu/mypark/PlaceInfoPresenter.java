/*
 * Publishes a parking space for sharing. It fetches the lot's regions and floors, and enables
 * submit once the plate, phone, floor site and two place photos are given. On submit it turns the
 * two photos into base64 strings, wraps them with the form fields in a PlaceInfo and posts it as
 * JSON through releaseSpace. The photo work runs inside Observable.create under applyIoToMain.
 * interruptHttpRequest disposes the latest floor-area call, the upload and the conversion
 * subscription.
 */
package cn.lorrodex.park.mvp.presenter.menu.mypark;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.FloorArea;
import cn.lorrodex.park.entity.MyParkImage;
import cn.lorrodex.park.entity.PlaceInfo;
import cn.lorrodex.park.mvp.contract.menu.mypark.FloorAreaEditView;
import cn.lorrodex.park.mvp.contract.menu.mypark.PlaceInfoContract;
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

public class PlaceInfoPresenter implements PlaceInfoContract.Presenter {


    private ResponseObserver<FloorArea> floorAreaCall;

    /**
     * Set only once conversion succeeds, so it holds the most recent upload.
     */
    private ResponseObserver<String> uploadCall;

    /**
     * Disposing this abandons a conversion still in progress, so no upload is started from it.
     */
    private Disposable submitSubscription;

    /**
     * Must also be a Context, since it is cast for resources, the loading dialog and the user
     * lookup.
     */
    FloorAreaEditView view;

    public PlaceInfoPresenter(FloorAreaEditView view) {
        this.view = view;
    }

    @Override
    public void loadFloorArea(String parkingLotNo) {

        floorAreaCall = new PlaceInfoAreaCallback(this, (Context) view);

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
    public void checkInput(String plate, String phone, String floorSite, List<File> placeList) {

        // Exactly two place photos are required, so one or three keeps submit disabled even when
        // the plate, phone and floor site are filled.
        if (!(TextUtils.isEmpty(plate) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(floorSite))
                && !placeList.isEmpty() && placeList.size() == 2) {

            view.setSubmitEnabled(true);
        } else {
            view.setSubmitEnabled(false);
        }
    }

    @Override
    public void submitPlaceInfo(File one, File two, String parkName, String plateNumber, String owner, String phone, String floorSite, String parkId, String remark, boolean isCompleted, boolean isEasy) {

        // The progress dialog is shown first. The error consumer below dismisses it before showing
        // the message.
        RequestLoadingDialogManager.getInstance().show((Context) view);

        // RxJava routes exceptions thrown inside the create lambda to the error consumer below,
        // not to this catch.
        try {
            submitSubscription = Observable.create((ObservableOnSubscribe<PlaceInfo>) emitter -> {

                //转换图片
                List<String> imageList = new ArrayList<>();

                // A null file makes getAbsolutePath throw inside the lambda, and that exception
                // reaches the error consumer like the decode failures.
                Bitmap oneBitmap = BitmapUtils.decodeSampledBitmap(one.getAbsolutePath(), 800, 800);

                // Both photos report error_place_cant_fetch when they cannot be decoded.
                if (oneBitmap == null) {
                    throw new InvalidParameterException(((Context) view).getString(R.string.error_place_cant_fetch));
                }

                imageList.add(BitmapUtils.encodeToBase64(oneBitmap));

                Bitmap twoBitmap = BitmapUtils.decodeSampledBitmap(two.getAbsolutePath(), 800, 800);

                if (twoBitmap == null) {
                    throw new InvalidParameterException(((Context) view).getString(R.string.error_place_cant_fetch));
                }

                imageList.add(BitmapUtils.encodeToBase64(twoBitmap));

                //转换对象
                List<MyParkImage> placeImageList = new ArrayList<>();
                // The two images are numbered "0" and "1" in the order given, and both are typed
                // PARKING_SPACE_IMG.
                placeImageList.add(new MyParkImage("PARKING_SPACE_IMG", imageList.get(0), "0"));
                placeImageList.add(new MyParkImage("PARKING_SPACE_IMG", imageList.get(1), "1"));

                // isEasy and isCompleted are sent as 1 or 0, and the user id is read from stored
                // preferences.
                PlaceInfo info = new PlaceInfo(plateNumber, floorSite, isEasy ? 1 : 0, isCompleted ? 1 : 0, phone, owner,
                        remark, parkName, parkId, placeImageList, PreferenceUtils.getUser((Context) view).getUserId());

                emitter.onNext(info);
                emitter.onComplete();
            }).compose(RxTransformers.applyIoToMain()).subscribe(placeInfo -> {

                // Built without a Context, and nothing on this success path dismisses the loading
                // dialog shown above.
                uploadCall = new PlaceInfoStringCallback(this);

                ApiClient.getInstance().getApiService()
                        .releaseSpace(JsonBodyUtils.createJsonBody(new Gson().toJson(placeInfo)))
                        .compose(RxTransformers.applyIoToMain())
                        .subscribe(uploadCall);
            }, e -> {
                // A photo that fails to convert ends the stream here, on the main thread.
                RequestLoadingDialogManager.getInstance().dismiss();
                view.showMessage(e.getMessage());
            });
        } catch (InvalidParameterException e) {
            // Reached only by an InvalidParameterException thrown while building the chain.
            RequestLoadingDialogManager.getInstance().dismiss();
            view.showMessage(e.getMessage());
        }
    }
}
