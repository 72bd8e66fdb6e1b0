/*
 * Collects a parking spot's location declaration (floor, region, plate number and up to two
 * photos) and hands it to PlaceInfoPresenter. onCreate builds the presenter and asks it for floor
 * and area data for the PARK_ID extra, then finds the views and wires the listeners. The presenter
 * answers through showEditedFloorArea, setSubmitEnabled, showToast and onPlaceInfoSubmitted.
 * Picker choices come back in onPicked and photos in onActivityResult under code 113. Each photo
 * result ends with a checkInput call carrying the current fields. A code-9 result from the next
 * page closes this page with OK.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.FloorArea;
import cn.lorrodex.park.mvp.contract.menu.mypark.FloorAreaEditView;
import cn.lorrodex.park.mvp.contract.menu.mypark.PlaceInfoContract;
import cn.lorrodex.park.mvp.presenter.menu.mypark.PlaceInfoPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.support.GlideManagers;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 车位地点信息页面
public class PlaceInfoActivity extends WhiteStatusBarActivity implements FloorAreaEditView, BottomPickerDialogFragment.OnPickListener {

    // 楼层料
    TextView floorText;
    // 区域料
    TextView regionText;
    // 车牌号码
    EditText plateNumberInput;
    // 业主
    RadioButton ownerRadio;
    // 租户
    RadioButton tenantRadio;
    // 返回按钮
    private ImageView backButton;
    // 说明图标
    private TextView confirmButton;
    // 提交按钮
    private Button submitButton;
    // 照片
    private ImageView photoView;
    // 楼层、区域选择类型
    int pickerType;
    // 楼层、区域对象
    FloorArea floorArea;
    /**
     * Created in onCreate and registered as a lifecycle observer there, then removed again in
     * onDestroy.
     */
    PlaceInfoContract.Presenter presenter;
    // 照片
    File photo1;
    File photo2;
    /**
     * Holds only the non-null photos from the latest 113 result, PHOTO_1 before PHOTO_2. It is
     * cleared and refilled for each result rather than appended to, and it is the list checkInput
     * receives.
     */
    List<File> photos = new ArrayList<>();
    // 所在停车场
    TextView parkingLotText;

    /**
     * Opens this page for a result with request code 9. PARK_ID is read back in onCreate and
     * onPlaceInfoSubmitted, so the key names here must match those lookups.
     */
    public static void start(Activity activity, String parkId, String plateNumber, String authPhone) {
        Intent intent = new Intent(activity, PlaceInfoActivity.class);
        intent.putExtra("PARK_ID", parkId);
        intent.putExtra("PLATE_NUMBER", plateNumber);
        intent.putExtra("AUTH_PHONE", authPhone);
        activity.startActivityForResult(intent, 9);
    }

    /**
     * Must run before bindListeners, which dereferences every view found here.
     */
    private void initViews() {
        this.backButton = this.findViewById(R.id.return_back);
        ((TextView) this.findViewById(R.id.title)).setText(R.string.title_place_info);
        // The title bar's confirm view is reused as the blue illustrate entry, made visible and
        // recoloured here; its click goes to PlaceInfoDescriptionListener.
        this.confirmButton = this.findViewById(R.id.confirm);
        this.confirmButton.setText(R.string.title_illustrate);
        this.confirmButton.setVisibility(View.VISIBLE);
        this.confirmButton.setTextColor(ContextCompat.getColor(this, R.color.blue));

        this.parkingLotText = this.findViewById(R.id.text_parking_lot);
        this.floorText = this.findViewById(R.id.text_place_info_floor);
        this.regionText = this.findViewById(R.id.text_place_info_region);
        this.plateNumberInput = this.findViewById(R.id.edit_place_info_plate_number);
        this.ownerRadio = this.findViewById(R.id.radio_owner);
        this.tenantRadio = this.findViewById(R.id.radio_tenant);
        this.photoView = this.findViewById(R.id.image_place_info_photo);
        this.submitButton = this.findViewById(R.id.button_submit);
    }

    /**
     * Each listener is given this activity; the package-private fields above are visible to these
     * same-package classes.
     */
    private void bindListeners() {
        this.backButton.setOnClickListener(new PlaceInfoCloseListener(this));
        this.confirmButton.setOnClickListener(new PlaceInfoDescriptionListener(this));
        this.floorText.setOnClickListener(new PlaceInfoFloorPickerListener(this));
        this.regionText.setOnClickListener(new PlaceInfoAreaPickerListener(this));
        this.plateNumberInput.addTextChangedListener(new PlaceInfoTextWatcher(this));
        this.photoView.setOnClickListener(new PlaceInfoUploadPhotoListener(this));
        this.submitButton.setOnClickListener(new PlaceInfoSubmitListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only OK results are handled, so a cancelled photo page keeps the earlier photos and
        // thumbnail.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 113 && data != null) {
                // The photo page returns up to two File extras; an absent key reads as null.
                this.photo1 = (File) data.getSerializableExtra("PHOTO_1");
                this.photo2 = (File) data.getSerializableExtra("PHOTO_2");

                // Rebuilt from scratch: for example, a result with only PHOTO_2 set gives photos =
                // [photo2], dropping any photo1 from before.
                this.photos.clear();
                if (this.photo1 != null) this.photos.add(this.photo1);
                if (this.photo2 != null) this.photos.add(this.photo2);
                // The thumbnail shows PHOTO_1 if present, otherwise PHOTO_2; with neither, the
                // earlier image stays.
                if (this.photo1 != null) {
                    // Memory and disk caches are skipped so a file rewritten at the same path is
                    // read again instead of shown from a cached copy.
                    GlideManagers.with(this).load(this.photo1)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(this.photoView);
                } else if (this.photo2 != null) {
                    GlideManagers.with(this).load(this.photo2)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(this.photoView);
                }

                // The presenter gets the new photo list together with the current text of every
                // field, not just the part that changed.
                String floorInfo = ViewUtils.getTextString(this.floorText);
                String areaInfo = ViewUtils.getTextString(this.regionText);
                String plate = ViewUtils.getTextString(this.plateNumberInput);
                this.presenter.checkInput(floorInfo, areaInfo, plate, this.photos);
            }
            // Code 9 is the ShareSettingActivity opened in onPlaceInfoSubmitted; its OK closes
            // this page with OK as well, so the caller of start also sees success.
            if (requestCode == 9) {
                this.setResult(Activity.RESULT_OK);
                this.finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_place_info);

        // The presenter observes this activity's lifecycle from creation until onDestroy removes
        // it.
        this.presenter = new PlaceInfoPresenter(this);
        this.getLifecycle().addObserver(this.presenter);

        // Floor and area data are loaded for the park passed to start; a missing extra passes null
        // to the presenter.
        String parkId = this.getIntent().getStringExtra("PARK_ID");
        this.presenter.loadFloorArea(parkId);

        this.initViews();
        this.bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.getLifecycle().removeObserver(this.presenter);
    }

    @Override
    public void onPicked(String value, int index) {
        // pickerType tells which field the shared picker was opened for: 1 writes the floor, 2 the
        // region, and any other value drops the pick.
        switch (this.pickerType) {
            case 1:
                this.floorText.setText(value);
                break;
            case 2:
                this.regionText.setText(value);
                break;
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        this.submitButton.setEnabled(enabled);
    }

    @Override
    public void showEditedFloorArea(FloorArea floorArea) {
        // Null means no floor and area data, so both fields show the example hint and the parking
        // lot text is left as it was. Otherwise the first floor and first region are preselected,
        // and get(0) expects each list to hold at least one entry.
        this.floorArea = floorArea;
        if (this.floorArea == null) {
            this.floorText.setText(R.string.eg_place_info);
            this.regionText.setText(R.string.eg_place_info);
        } else {
            // 所在停车场
            this.parkingLotText.setText(floorArea.getParkingLotName());
            // 楼层
            this.floorText.setText(floorArea.getFloors().get(0));
            // 区域
            this.regionText.setText(floorArea.getRegions().get(0));
        }
    }

    @Override
    public void onPlaceInfoSubmitted(String message) {
        // Called with the new strategy number once the declaration is kept. ShareSettingActivity
        // opens with FROM_TYPE 666 for result 9, whose OK closes this page as well.
        ToastUtils.showToastResource(R.string.toast_submit_place_info);
        ShareSettingActivity.start(this, message, this.getIntent().getStringExtra("PARK_ID"), 666, null);
    }

}
