/*
 * Collects two photos of the parking spot, each slot pairing a File with an ImageView under the
 * key PHOTO_1 or PHOTO_2. Files come in through the start intent and are replaced by a gallery
 * pick routed through pendingPhotoKey, or by capturePhotoN before a camera result. They are
 * returned to the caller in finish under the same keys. onSaveInstanceState keeps the pending key
 * and both files, so a screen recreated while the picker or camera is open can still place the
 * result.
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
 * 上传停车位地点照片
 */
public class UploadPlacePhotoActivity extends WhiteStatusBarActivity {

    /**
     * photoView1 shows photoFile1 under "PHOTO_1", and photoView2 shows photoFile2 under "PHOTO_2".
     */
    private ImageView backButton, photoView1, photoView2;

    /**
     * Each file stays null until it is filled from the intent, saved state, a gallery pick or
     * capturePhotoN.
     */
    private File photoFile1, photoFile2;

    /**
     * This must be "PHOTO_1" or "PHOTO_2" before a 323 result arrives, and is kept across a
     * recreation. A null value throws in the string switch.
     */
    String pendingPhotoKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427406);

        initViews();
        bindClickListeners();
        // Intent files are read first, so saved state, when present, overrides both of them, nulls
        // included.
        readPhotosFromIntent();
        // A screen recreated while the picker or camera was open takes back what onSaveInstanceState
        // kept.
        if (savedInstanceState != null) {
            pendingPhotoKey = savedInstanceState.getString("PENDING_PHOTO_KEY");
            photoFile1 = (File) savedInstanceState.getSerializable("PHOTO_1");
            photoFile2 = (File) savedInstanceState.getSerializable("PHOTO_2");
        }
        // Both views are drawn only after both sources are applied, with both caches skipped so a
        // rewritten file is decoded again.
        loadPhotos();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pending key is saved under its own key alongside PHOTO_1 and PHOTO_2.
        outState.putString("PENDING_PHOTO_KEY", pendingPhotoKey);
        outState.putSerializable("PHOTO_1", photoFile1);
        outState.putSerializable("PHOTO_2", photoFile2);
    }

    @Override
    public void finish() {
        // Every exit returns RESULT_OK with both files, so the caller gets the current pair even
        // when nothing changed.
        Intent intent = new Intent();
        intent.putExtra("PHOTO_1", photoFile1);
        intent.putExtra("PHOTO_2", photoFile2);

        setResult(RESULT_OK, intent);

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled result changes no slot.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PhotoFileUtil.REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    // Any pending key other than the two cases below drops the pick.
                    switch (pendingPhotoKey) {
                        case "PHOTO_1":
                            photoFile1 = PhotoFileUtil.getFileFromUri(this, data.getData());
                            GlideManagers.with(this).load(photoFile1).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView1);
                            break;

                        case "PHOTO_2":
                            photoFile2 = PhotoFileUtil.getFileFromUri(this, data.getData());
                            GlideManagers.with(this).load(photoFile2).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView2);
                            break;
                    }
                } else {
                    // With no returned Uri, the toast shows and both slots stay as they were.
                    ToastUtils.showToastResource(2131558503);
                }
                break;

            case PhotoFileUtil.REQUEST_CAMERA:
                // The camera branch redraws both slots from their current files rather than
                // reading data.
                loadPhotos();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PlacePhotoPermissions gets this activity, the request code and the grant results after
        // the platform's handling.
        PlacePhotoPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(2131558760);

        backButton = (ImageView) findViewById(R.id.backBtn);
        photoView1 = (ImageView) findViewById(R.id.iv_let_set_contract1);
        photoView2 = (ImageView) findViewById(R.id.iv_let_set_contract2);
    }

    private void loadPhotos() {
        GlideManagers.with(this).load(photoFile1).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView1);
        GlideManagers.with(this).load(photoFile2).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView2);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new UploadPlacePhotoCloseClickListener(this));
        photoView1.setOnClickListener(new UploadPlacePhoto1ClickListener(this));
        photoView2.setOnClickListener(new UploadPlacePhoto2ClickListener(this));
    }

    private void readPhotosFromIntent() {
        if (getIntent().getSerializableExtra("PHOTO_1") != null) {
            photoFile1 = (File) getIntent().getSerializableExtra("PHOTO_1");
        }

        if (getIntent().getSerializableExtra("PHOTO_2") != null) {
            photoFile2 = (File) getIntent().getSerializableExtra("PHOTO_2");
        }
    }

    void capturePhoto1() {
        // Points slot 1 at a new file with the base name place_photo1; nothing is redrawn until
        // loadPhotos.
        photoFile1 = PhotoFileUtil.createPhotoFile(this, "place_photo1");
    }

    void capturePhoto2() {
        photoFile2 = PhotoFileUtil.createPhotoFile(this, "place_photo2");
    }

    /**
     * Uses request code 113, with the two files under PHOTO_1 and PHOTO_2, the same keys finish
     * returns them under.
     */
    public static void start(Activity activity, File photo1, File photo2) {
        Intent intent = new Intent(activity, UploadPlacePhotoActivity.class);
        intent.putExtra("PHOTO_1", photo1);
        intent.putExtra("PHOTO_2", photo2);
        activity.startActivityForResult(intent, 113);
    }
}
