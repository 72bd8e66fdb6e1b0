/*
 * Turns a photo of a driving permit into a recognition request. uploadAuthImage checks the file,
 * decodes a downsampled bitmap, Base64-encodes it and sends it, and AuthCarCallback passes the
 * parsed DrivingPermit back to the view. Invalid input stops early with a message and sends no
 * request.
 */
package cn.lorrodex.park.mvp.presenter.menu.carmanage;

import android.content.Context;
import android.graphics.Bitmap;

import cn.lorrodex.park.entity.DrivingPermit;
import cn.lorrodex.park.mvp.contract.menu.carmanage.AuthCarContract;
import cn.lorrodex.park.mvp.contract.menu.carmanage.DrivingPermitView;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.BitmapUtils;

import java.io.File;

public class AuthCarPresenter implements AuthCarContract.Presenter {

    DrivingPermitView view;
    private ResponseObserver<DrivingPermit> request;

    public AuthCarPresenter(DrivingPermitView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {
        if (request != null) {
            request.getDisposable().dispose();
        }
    }

    @Override
    public void uploadAuthImage(File imageFile) {
        // A null or missing file ends here with a string-resource message and leaves request
        // unchanged.
        if (imageFile == null || !imageFile.exists()) {
            view.showMessage(((Context) view).getString(2131558503));
            return;
        }
        // The image is decoded through BitmapUtils with 800 and 800 as the size arguments. A null
        // bitmap also ends with a message before any network call.
        Bitmap imageBitmap = BitmapUtils.decodeSampledBitmap(imageFile.getAbsolutePath(), 800, 800);
        if (imageBitmap == null) {
            view.showMessage(((Context) view).getString(2131558497));
            return;
        }
        String base64Image = BitmapUtils.encodeToBase64(imageBitmap);
        request = new AuthCarCallback(this, ((Context) view));
        ApiClient.getInstance().getApiService().recognizeDrivingPermit(base64Image)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(request);
    }
}
