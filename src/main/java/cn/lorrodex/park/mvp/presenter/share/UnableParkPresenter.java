/*
 * Uploads a photo and a description for a space that could not be used. The image file is checked,
 * decoded with an 800 by 800 target, Base64-encoded and sent with the park id and order id. Each
 * early exit shows a message instead of uploading.
 */
package cn.lorrodex.park.mvp.presenter.share;

import android.content.Context;
import android.graphics.Bitmap;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.contract.share.ShareNavigateView;
import cn.lorrodex.park.mvp.contract.share.UnableParkContract;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.BitmapUtils;

import java.io.File;

public class UnableParkPresenter implements UnableParkContract.Presenter {
    ShareNavigateView view;
    private ResponseObserver<Void> uploadCall;

    public UnableParkPresenter(ShareNavigateView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {
        if (null != uploadCall) uploadCall.getDisposable().dispose();
    }

    @Override
    public void uploadUnableParkImage(String parkId, String orderId, File parkingImage, String parkingDesc) {
        // A null or missing file stops here with the photo-failure text, before any decoding.
        if (null == parkingImage || !parkingImage.exists()) {
            view.showMessage(((Context) view).getString(R.string.text_photo_failure));
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(parkingImage.getAbsolutePath(), 800, 800);
        // A null decode result stops with the file-not-found text, and nothing is sent.
        if (null == bitmap) {
            view.showMessage(((Context) view).getString(R.string.text_file_not_found));
            return;
        }
        String encodedBitmap = BitmapUtils.encodeToBase64(bitmap);
        // 提交图片信息
        uploadCall = new ReplaceParkCallback(this, (Context)view);
        // The observer is kept in uploadCall so interruptHttpRequest can dispose it. A second
        // upload replaces the field.
        ApiClient.getInstance().getApiService().reportSpaceException(parkId, orderId, encodedBitmap, parkingDesc)
                .compose(RxTransformers.applyIoToMain())
                .subscribe(uploadCall);
    }
}
