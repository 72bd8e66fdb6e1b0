/*
 * Collects up to six contract photos, each slot pairing one ImageView with one File field and one
 * of the keys PHOTO_1 to PHOTO_6. Files come in through the start intent and can be replaced by a
 * gallery pick, or by capturePhotoN followed by a camera result. They go back to the caller in
 * finish under the same keys. pendingPhotoKey tells onActivityResult which slot a gallery result
 * fills, and onSaveInstanceState keeps it and all six files so a recreated screen can still route
 * a result.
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
 * 上传合同照片
 */
public class UploadContractActivity extends WhiteStatusBarActivity {

    /**
     * The Nth photo view shows the Nth photo file; the two sets are matched only by their digit.
     */
    private ImageView titleBack, photoView1, photoView2, photoView3, photoView4, photoView5, photoView6;

    /**
     * Each slot stays null until a file arrives from the intent, saved state, a gallery pick or
     * capturePhotoN, and a null slot is still passed back in finish.
     */
    private File photoFile1, photoFile2, photoFile3, photoFile4, photoFile5, photoFile6;

    /**
     * This must hold one of "PHOTO_1" to "PHOTO_6" before a 323 result arrives, and is kept across
     * a recreation. A null value throws in the string switch.
     */
    String pendingPhotoKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427404);

        initViews();
        bindClickListeners();
        // Intent files are read first, so saved state, when present, overrides them, including
        // with null for any slot that was null when saved.
        readPhotosFromIntent();
        // A screen recreated while the picker or camera was open takes back what onSaveInstanceState
        // kept.
        if (savedInstanceState != null) {
            pendingPhotoKey = savedInstanceState.getString("PENDING_PHOTO_KEY");
            photoFile1 = (File) savedInstanceState.getSerializable("PHOTO_1");
            photoFile2 = (File) savedInstanceState.getSerializable("PHOTO_2");
            photoFile3 = (File) savedInstanceState.getSerializable("PHOTO_3");
            photoFile4 = (File) savedInstanceState.getSerializable("PHOTO_4");
            photoFile5 = (File) savedInstanceState.getSerializable("PHOTO_5");
            photoFile6 = (File) savedInstanceState.getSerializable("PHOTO_6");
        }
        // Views are filled only after both sources are applied, so they show the final files.
        loadPhotos();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The files use the same PHOTO_N keys as the intent extras, and the pending key has its
        // own key, so the two never clash.
        outState.putString("PENDING_PHOTO_KEY", pendingPhotoKey);
        outState.putSerializable("PHOTO_1", photoFile1);
        outState.putSerializable("PHOTO_2", photoFile2);
        outState.putSerializable("PHOTO_3", photoFile3);
        outState.putSerializable("PHOTO_4", photoFile4);
        outState.putSerializable("PHOTO_5", photoFile5);
        outState.putSerializable("PHOTO_6", photoFile6);
    }

    /**
     * Every exit, back included, returns RESULT_OK with all six slots, so the caller receives the
     * current set whether or not anything changed.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("PHOTO_1", photoFile1);
        intent.putExtra("PHOTO_2", photoFile2);
        intent.putExtra("PHOTO_3", photoFile3);
        intent.putExtra("PHOTO_4", photoFile4);
        intent.putExtra("PHOTO_5", photoFile5);
        intent.putExtra("PHOTO_6", photoFile6);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled picker or camera returns early, so no slot changes and no toast shows.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PhotoFileUtil.REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    // The pick lands in the slot pendingPhotoKey names; a value outside PHOTO_1 to
                    // PHOTO_6 matches no case and the pick is dropped.
                    switch (pendingPhotoKey) {
                        case "PHOTO_1":
                            // getFileFromUri turns the returned Uri into a File, so this slot
                            // holds the same type that capture and the intent provide.
                            photoFile1 = PhotoFileUtil.getFileFromUri(this, data.getData());
                            // Skipping both the memory and disk caches makes Glide decode the file
                            // each time, so a file rewritten under the same path is not drawn from
                            // an older cached image.
                            GlideManagers.with(this).load(photoFile1).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView1);
                            break;

                        case "PHOTO_2":
                            photoFile2 = PhotoFileUtil.getFileFromUri(this, data.getData());
                            GlideManagers.with(this).load(photoFile2).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView2);
                            break;

                        case "PHOTO_3":
                            photoFile3 = PhotoFileUtil.getFileFromUri(this, data.getData());
                            GlideManagers.with(this).load(photoFile3).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView3);
                            break;

                        case "PHOTO_4":
                            photoFile4 = PhotoFileUtil.getFileFromUri(this, data.getData());
                            GlideManagers.with(this).load(photoFile4).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView4);
                            break;

                        case "PHOTO_5":
                            photoFile5 = PhotoFileUtil.getFileFromUri(this, data.getData());
                            GlideManagers.with(this).load(photoFile5).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView5);
                            break;

                        case "PHOTO_6":
                            photoFile6 = PhotoFileUtil.getFileFromUri(this, data.getData());
                            GlideManagers.with(this).load(photoFile6).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView6);
                            break;
                    }
                } else {
                    // A gallery result with no data Uri shows this toast and leaves every slot as
                    // it was.
                    ToastUtils.showToastResource(2131558503);
                }
                break;

            case PhotoFileUtil.REQUEST_CAMERA:
                // The camera branch reads nothing from data and reloads all six slots from their
                // current files instead of just one.
                loadPhotos();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // After the platform's own handling, ContractPhotoPermissions gets this activity together
        // with the request code and the grant results.
        ContractPhotoPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(2131558758);

        titleBack = (ImageView) findViewById(R.id.backBtn);
        photoView1 = (ImageView) findViewById(R.id.iv_let_set_contract1);
        photoView2 = (ImageView) findViewById(R.id.iv_let_set_contract2);
        photoView3 = (ImageView) findViewById(R.id.iv_let_set_contract3);
        photoView4 = (ImageView) findViewById(R.id.iv_let_set_contract4);
        photoView5 = (ImageView) findViewById(R.id.iv_let_set_contract5);
        photoView6 = (ImageView) findViewById(R.id.iv_let_set_contract6);
    }

    /**
     * Redraws every slot from its File field, null slots included. It runs once onCreate has
     * settled the files, and again after a camera result.
     */
    private void loadPhotos() {
        GlideManagers.with(this).load(photoFile1).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView1);
        GlideManagers.with(this).load(photoFile2).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView2);
        GlideManagers.with(this).load(photoFile3).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView3);
        GlideManagers.with(this).load(photoFile4).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView4);
        GlideManagers.with(this).load(photoFile5).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView5);
        GlideManagers.with(this).load(photoFile6).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView6);
    }

    /**
     * Each photo view gets its own listener class holding this activity, which lets it reach the
     * package-private capturePhotoN methods and pendingPhotoKey.
     */
    private void bindClickListeners() {
        titleBack.setOnClickListener(new UploadContractCloseClickListener(this));

        photoView1.setOnClickListener(new UploadContractPhoto1ClickListener(this));

        photoView2.setOnClickListener(new UploadContractPhoto2ClickListener(this));

        photoView3.setOnClickListener(new UploadContractPhoto3ClickListener(this));

        photoView4.setOnClickListener(new UploadContractPhoto4ClickListener(this));

        photoView5.setOnClickListener(new UploadContractPhoto5ClickListener(this));

        photoView6.setOnClickListener(new UploadContractPhoto6ClickListener(this));
    }

    private void readPhotosFromIntent() {
        // A missing extra leaves the slot null, while a present one must be a File or the cast
        // throws.
        if (getIntent().getSerializableExtra("PHOTO_1") != null) {
            photoFile1 = (File) getIntent().getSerializableExtra("PHOTO_1");
        }
        if (getIntent().getSerializableExtra("PHOTO_2") != null) {
            photoFile2 = (File) getIntent().getSerializableExtra("PHOTO_2");
        }
        if (getIntent().getSerializableExtra("PHOTO_3") != null) {
            photoFile3 = (File) getIntent().getSerializableExtra("PHOTO_3");
        }
        if (getIntent().getSerializableExtra("PHOTO_4") != null) {
            photoFile4 = (File) getIntent().getSerializableExtra("PHOTO_4");
        }
        if (getIntent().getSerializableExtra("PHOTO_5") != null) {
            photoFile5 = (File) getIntent().getSerializableExtra("PHOTO_5");
        }
        if (getIntent().getSerializableExtra("PHOTO_6") != null) {
            photoFile6 = (File) getIntent().getSerializableExtra("PHOTO_6");
        }
    }

    /**
     * Points slot 1 at a new file from PhotoFileUtil.createPhotoFile with the base name contract1,
     * dropping the old reference. The view is not redrawn until loadPhotos runs; slots 2 to 6
     * below follow the same pattern.
     */
    void capturePhoto1() {
        photoFile1 = PhotoFileUtil.createPhotoFile(this, "contract1");
    }

    void capturePhoto2() {
        photoFile2 = PhotoFileUtil.createPhotoFile(this, "contract2");
    }

    void capturePhoto3() {
        photoFile3 = PhotoFileUtil.createPhotoFile(this, "contract3");
    }

    void capturePhoto4() {
        photoFile4 = PhotoFileUtil.createPhotoFile(this, "contract4");
    }

    void capturePhoto5() {
        photoFile5 = PhotoFileUtil.createPhotoFile(this, "contract5");
    }

    void capturePhoto6() {
        photoFile6 = PhotoFileUtil.createPhotoFile(this, "contract6");
    }

    /**
     * Opens this screen for a result under request code 111. Any of the six files may be null, and
     * each one comes back under the same key from finish.
     */
    public static void start(Activity activity, File photo1, File photo2, File photo3, File photo4, File photo5, File photo6) {
        Intent intent = new Intent(activity, UploadContractActivity.class);
        intent.putExtra("PHOTO_1", photo1);
        intent.putExtra("PHOTO_2", photo2);
        intent.putExtra("PHOTO_3", photo3);
        intent.putExtra("PHOTO_4", photo4);
        intent.putExtra("PHOTO_5", photo5);
        intent.putExtra("PHOTO_6", photo6);
        activity.startActivityForResult(intent, 111);
    }
}
