/*
 * Starts authentication for one car: start puts the car's id and plate into the intent, and
 * onCreate reads them back before building the views. The user picks a photo source from an action
 * sheet. The camera path goes through CameraPermissionHelper and keeps its target file in
 * plateImageFile; the gallery path returns a Uri. onActivityResult hands the file to
 * AuthCarPresenter.uploadAuthImage, whose answer, showDrivingPermit, opens AuthCarEditActivity for
 * result with the permit's fields, and a RESULT_OK from there closes this screen too.
 */
package cn.lorrodex.park.mvp.view.activity.menu.carmanage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.entity.Car;
import cn.lorrodex.park.entity.DrivingPermit;
import cn.lorrodex.park.mvp.contract.menu.carmanage.AuthCarContract;
import cn.lorrodex.park.mvp.contract.menu.carmanage.DrivingPermitView;
import cn.lorrodex.park.mvp.presenter.menu.carmanage.AuthCarPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.util.PhotoFileUtil;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.widget.dialog.ActionSheetDialog;

import java.io.File;

public class AuthCarActivity extends WhiteStatusBarActivity implements DrivingPermitView {
    /**
     * Both come from the starting intent; plateNumber fills the hint text and carId is forwarded
     * to the edit screen.
     */
    private String plateNumber, carId;
    private AuthCarContract.Presenter presenter;

    /**
     * Set by capturePlatePhoto and read when the camera result arrives, so capture must happen
     * before that result is handled.
     */
    private File plateImageFile;

    private void initViews() {
        findViewById(2131230810).setOnClickListener(v -> finish());

        TextView titleText = findViewById(R.id.title);
        titleText.setText(2131558464);

        TextView hintText = findViewById(2131231348);
        // The plate number is passed as the format argument of the hint string resource.
        hintText.setText(getString(2131558674, plateNumber));
    }

    private void bindListeners() {
        findViewById(2131230830).setOnClickListener(v -> finish());
        findViewById(2131231361).setOnClickListener(new AuthCarSheetClickListener(this));
    }

    /**
     * Package-private so AuthCarSheetClickListener can open it. Item 0 of the sheet leads to the
     * camera path, item 1 to the gallery, and any other index does nothing.
     */
    final void showPhotoChooser() {
        new ActionSheetDialog(AuthCarActivity.this)
                .addItems(getString(2131558515), getString(2131558514))
                .setCancelText(getString(2131558460))
                .setOnItemClickListener(which -> {
                    // 拍照
                    if (which == 0) {
                        // Captures at once when the permission is already held, otherwise waits
                        // for onRequestPermissionsResult.
                        CameraPermissionHelper.requestCameraPermission(this);
                    } else if (1 == which) {
                        // 相册
                        PhotoFileUtil.pickFromGallery(this);
                    }
                })
                .showSheet();
    }

    /**
     * Called by CameraPermissionHelper only once the camera permission is held or has just been
     * granted.
     */
    void capturePlatePhoto() {
        plateImageFile = PhotoFileUtil.createImageFile(this, "plate");
    }

    @Override
    public void showDrivingPermit(DrivingPermit drivingPermit) {
        Intent intent = new Intent(AuthCarActivity.this, AuthCarEditActivity.class);
        intent.putExtra("carOwnerName", drivingPermit.getCarOwnerName());
        intent.putExtra("plateNumber", drivingPermit.getPlateNumber());
        intent.putExtra("carEnginNumber", drivingPermit.getCarEnginNumber());
        intent.putExtra("carFrameNum", drivingPermit.getCarFrameNum());
        intent.putExtra("carBrand", drivingPermit.getCarBrand());
        intent.putExtra("imgUrl", drivingPermit.getImgUrl());
        intent.putExtra("carId",carId);
        // onActivityResult matches request code 103 and closes this screen when it comes back
        // RESULT_OK.
        startActivityForResult(intent, 103);
    }


    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result that is not RESULT_OK is dropped, whatever its request code, so a cancelled
        // camera shot uploads nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 103: // 认证成功
                finish();
                break;
            case PhotoFileUtil.REQUEST_CAMERA: // 从相机拍照完成
                // Uses the file prepared by capturePlatePhoto; the returned intent is not read on
                // this path.
                presenter.uploadAuthImage(plateImageFile);
                break;
            case PhotoFileUtil.REQUEST_GALLERY:// 从相册选取完成
                // A null intent is skipped silently, while a null Uri shows an error toast.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        File file = PhotoFileUtil.getFileFromUri(this, uri);
                        presenter.uploadAuthImage(file);
                    } else {
                        ToastUtils.showToastResource(2131558503);
                    }
                }
                break;
        }
    }

    public static void start(Context context, Car car) {
        Intent intent = new Intent(context, AuthCarActivity.class);
        intent.putExtra("carId", car.getCarId());
        intent.putExtra("plateNumber", car.getPlateNumber());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427359);
        carId = getIntent().getStringExtra("carId");
        plateNumber = getIntent().getStringExtra("plateNumber");
        presenter = new AuthCarPresenter(this);
        getLifecycle().addObserver(presenter);
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper checks for its own request code 0 and ignores the others.
        CameraPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }
}
