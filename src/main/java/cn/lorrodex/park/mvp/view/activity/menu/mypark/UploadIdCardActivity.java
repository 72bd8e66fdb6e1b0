/*
 * Collects two ID card photos, frontFile under PHOTO_1 and backFile under PHOTO_2, each shown in
 * its own ImageView. Files arrive through the start intent and are replaced by a gallery pick
 * routed through pendingPhotoKey, or by capturePhotoN before a camera result. finish returns them
 * under the same keys. Images load through Glide with both caches skipped, so a rewritten file is
 * drawn fresh.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.PhotoFileUtil;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.support.GlideManagers;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * 上传身份证照片
 */
public class UploadIdCardActivity extends WhiteStatusBarActivity {

    private ImageView backButton, frontView, backView;

    private File frontFile, backFile;

    /**
     * Must be "PHOTO_1" or "PHOTO_2" before a gallery result arrives: null makes the string switch
     * throw, and any other value drops the pick.
     */
    String pendingPhotoKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427405);

        initViews();
        bindClickListeners();
        readPhotosFromIntent();
        // Views are drawn only after the intent files are read, and a null slot is passed to Glide
        // as it is.
        loadPhotos();
    }

    /**
     * Every exit returns RESULT_OK with both files, with null for any slot never filled.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("PHOTO_1", frontFile);
        intent.putExtra("PHOTO_2", backFile);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled picker or camera changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PhotoFileUtil.REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    switch (pendingPhotoKey) {
                        case "PHOTO_1":
                            frontFile = PhotoFileUtil.getFileFromUri(this, data.getData());
                            GlideManagers.with(this).load(frontFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(frontView);
                            break;

                        case "PHOTO_2":
                            backFile = PhotoFileUtil.getFileFromUri(this, data.getData());
                            GlideManagers.with(this).load(backFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(backView);
                            break;
                    }
                } else {
                    // A gallery result with no Uri only shows this toast.
                    ToastUtils.showToastResource(2131558503);
                }
                break;

            case PhotoFileUtil.REQUEST_CAMERA:
                // The camera branch reloads both views from their current files.
                loadPhotos();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // IdCardPhotoPermissions gets this activity with the request code and the grant results.
        IdCardPhotoPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(2131558759);

        backButton = (ImageView) findViewById(R.id.backBtn);
        frontView = (ImageView) findViewById(R.id.iv_let_set_contract1);
        backView = (ImageView) findViewById(R.id.iv_let_set_contract2);
    }

    private void loadPhotos() {
        GlideManagers.with(this).load(frontFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(frontView);
        GlideManagers.with(this).load(backFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(backView);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new UploadIdCardCloseClickListener(this));
        frontView.setOnClickListener(new UploadIdCardPhoto1ClickListener(this));
        backView.setOnClickListener(new UploadIdCardPhoto2ClickListener(this));
    }

    private void readPhotosFromIntent() {
        if (getIntent().getSerializableExtra("PHOTO_1") != null) {
            frontFile = (File) getIntent().getSerializableExtra("PHOTO_1");
        }
        if (getIntent().getSerializableExtra("PHOTO_2") != null) {
            backFile = (File) getIntent().getSerializableExtra("PHOTO_2");
        }
    }

    /**
     * Points the front slot at a new file with the base name id_card1; the view is redrawn only by
     * a later loadPhotos.
     */
    void capturePhoto1() {
        frontFile = PhotoFileUtil.createPhotoFile(this, "id_card1");
    }

    void capturePhoto2() {
        backFile = PhotoFileUtil.createPhotoFile(this, "id_card2");
    }

    /**
     * Uses request code 112, with front under PHOTO_1 and back under PHOTO_2, the same keys finish
     * returns them under.
     */
    public static void start(Activity activity, File front, File back) {
        Intent intent = new Intent(activity, UploadIdCardActivity.class);
        intent.putExtra("PHOTO_1", front);
        intent.putExtra("PHOTO_2", back);
        activity.startActivityForResult(intent, 112);
    }
}
