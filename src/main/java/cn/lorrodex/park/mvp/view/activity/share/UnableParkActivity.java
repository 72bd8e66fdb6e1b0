/*
 * Collects a report that a car could not enter its reserved space: a plate option or a typed
 * plate, plus a camera photo. plateNumber starts as a default string and is overwritten by the
 * radio group listener or by UnableParkPlateWatcher. openCamera sets photoFile, which is cleared
 * again if the first capture is cancelled. UnableParkSubmitListener checks both and passes them,
 * with the extras set by start, to the presenter. The presenter's callbacks finish the screen with
 * result 888 or 999 for request 777.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.PhotoFileUtil;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.mvp.contract.share.UnableParkContract;
import cn.lorrodex.park.mvp.contract.share.ShareNavigateView;
import cn.lorrodex.park.mvp.presenter.share.UnableParkPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.support.GlideManagers;

import java.io.File;

/**
 * 车辆无法停入车位时的反馈界面
 */
public class UnableParkActivity extends WhiteStatusBarActivity implements ShareNavigateView {

    UnableParkContract.Presenter presenter;
    EditText plateEdit;
    File photoFile;
    String plateNumber;
    private ImageView backButton;
    private RadioGroup plateTypeGroup;
    RadioButton noPlateRadio;
    private ImageView photoView;
    private TextView photoHint;
    private FrameLayout photoLayout;
    private Button submitButton;
    private boolean photoTaken = false;

    /**
     * 绑定界面视图
     */
    private void bindViews() {
        TextView titleView = findViewById(R.id.title);
        titleView.setText(2131558749);
        //  返回按钮
        backButton = findViewById(2131230810);
        //  选项组
        plateTypeGroup = findViewById(2131231162);
        //  选中时显示输入框的选项
        noPlateRadio = findViewById(2131230942);
        //  输入框
        plateEdit = findViewById(2131230975);
        //  照片图片框
        photoView = findViewById(2131231101);
        //  照片提示文字
        photoHint = findViewById(2131231128);
        //  添加照片
        photoLayout = findViewById(2131231285);
        //提交申请
        submitButton = findViewById(2131230859);
    }

    /**
     *绑定点击事件
     */
    private void bindListeners() {
        /** 返回按钮 */
        backButton.setOnClickListener(v -> finish());

        /** 选项变化监听 */
        plateTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The no-plate option shows the edit box and leaves plateNumber to the text watcher,
            // which keeps its previous value until the text changes. Any other option hides the
            // box and copies that radio's label into plateNumber.
            if (checkedId == 2131230942) {
                //  显示输入框
                plateEdit.setVisibility(View.VISIBLE);
            } else {
                //  隐藏输入框
                plateEdit.setVisibility(View.GONE);
                //  记录选中项的文字
                plateNumber = ViewUtils.getTextString(findViewById(group.getCheckedRadioButtonId()));
            }
        });

        /** 输入内容变化监听 */
        plateEdit.addTextChangedListener(new UnableParkPlateWatcher(this));

        /** 添加照片 */
        photoLayout.setOnClickListener(new UnableParkCameraListener(this));

        /** 提交申请 */
        submitButton.setOnClickListener(new UnableParkSubmitListener(this));
    }


    /** 拍照，记录照片文件 */
    void openCamera() {
        // The returned file is stored before the camera result arrives, so onActivityResult can
        // load it; each call replaces the previous reference.
        photoFile = PhotoFileUtil.takePhoto(this, "car");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // On a successful capture, the image loads with memory and disk caching off, so a reused
        // file path shows the new picture rather than a cached one.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoFileUtil.REQUEST_CAMERA) {
            //  隐藏文字提示
            photoHint.setVisibility(View.GONE);
            GlideManagers.with(this).load(photoFile).skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(photoView);
            photoTaken = true;
        } else if (resultCode == RESULT_CANCELED && PhotoFileUtil.REQUEST_CAMERA == requestCode && !photoTaken) {
            // Once any photo has succeeded, a cancelled capture leaves photoFile as openCamera
            // last set it.
            photoFile = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427403);

        /**
         * 绑定视图和事件
         */
        bindViews();
        bindListeners();

        /**
         * 初始化默认文字
         */
        plateNumber =getString(2131558751);

        /**
         * 初始化 Presenter
         */
        presenter = new UnableParkPresenter(this);
        // Registered as a lifecycle observer here and removed again in onDestroy.
        getLifecycle().addObserver(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Camera permission results are forwarded so that a granted code 7 opens the camera.
        UnableParkCameraPermissions.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onReplaceSuccess(String cancelReserveOrderId) {
        // Result 888 carries the cancelled order id under REPLACE_SUCCESS back to the activity
        // that started this one with request 777.
        Intent intent = new Intent().putExtra("REPLACE_SUCCESS", cancelReserveOrderId);
        setResult(888, intent);
        finish();
    }

    /**
     * Started for a result with request code 777; the two extras are read back by the submit
     * listener.
     */
    public static void start(Activity activity, String reserveOrderId, String reserveType) {
        Intent intent = new Intent(activity, UnableParkActivity.class);
        intent.putExtra("RESERVE_ORDER_ID", reserveOrderId);
        intent.putExtra("RESERVE_TYPE", reserveType);
        activity.startActivityForResult(intent, 777);
    }

    @Override
    public void onReplaceFailed(String orderId) {
        // Failure returns result 999, with the order id under REPLACE_FAILED.
        Intent intent = new Intent().putExtra("REPLACE_FAILED", orderId);
        setResult(999, intent);
        finish();
    }
}
