/*
 * Collects a property-managed spot's declaration and submits it through
 * PlaceInfoByPropertyPresenter. It gathers the floor, region, plate number and role (owner, tenant
 * or authorised), a date row shown for the authorised role, and three groups of photos. Photos
 * come back in onActivityResult under codes 111, 112 and 113 and fill photos1, photos2 and
 * photos3. Picker choices arrive in onPicked and dates in onDateSelected. Photo results, date
 * picks and role changes each gather the current fields and call checkInput. SubmitClickListener
 * reads these same package-private fields at click time, and a code-9 result from
 * ShareSettingActivity closes the page with OK.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.FloorArea;
import cn.lorrodex.park.mvp.contract.menu.mypark.FloorAreaView;
import cn.lorrodex.park.mvp.contract.menu.mypark.PlaceInfoByPropertyContract;
import cn.lorrodex.park.mvp.presenter.menu.mypark.PlaceInfoByPropertyPresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.support.GlideManagers;
import cn.lorrodex.park.util.HourUtils;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;
import cn.lorrodex.park.widget.dialog.NowToAfterDatePickerDialogFragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 车位地点信息页面
public class PlaceInfoByPropertyActivity extends WhiteStatusBarActivity implements FloorAreaView, BottomPickerDialogFragment.OnPickListener, NowToAfterDatePickerDialogFragment.OnDateSelectedListener {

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
    // 授权(物业)
    RadioButton authRadio;
    // 租期单选框
    private RadioGroup typeGroup;
    // 返回按钮
    private ImageView backButton;
    // 说明图标
    private TextView confirmButton;
    // 租期
    private RelativeLayout dateLayout;
    // 提交按钮
    private Button submitButton;
    // 照片
    private ImageView photoView1;
    private ImageView photoView2;
    /**
     * photoView1, photoView2 and photoView3 each show the first file of photos1, photos2 and
     * photos3 respectively.
     */
    private ImageView photoView3;
    // 楼层、区域选择类型
    int pickerType;
    // 楼层、区域对象
    FloorArea floorArea;
    // 租期
    TextView dateText;
    /**
     * Besides the callbacks here, SubmitClickListener reads this field directly to call
     * submitPropertyDetails.
     */
    PlaceInfoByPropertyContract.Presenter presenter;
    // 请求码 111 返回的照片
    File photo1;
    File photo2;
    /**
     * Holds the non-null files among PHOTO_1 to PHOTO_6 of the latest 111 result, in key order,
     * while photo1 to photo6 keep the raw extras including nulls.
     */
    List<File> photos1 = new ArrayList<>();
    File photo3;
    File photo4;
    File photo5;
    File photo6;
    // 请求码 112 返回的照片
    List<File> photos2 = new ArrayList<>();
    File photo8;
    /**
     * photo8 takes PHOTO_1 and photo7 takes PHOTO_2, so photos2 lists photo8 first.
     */
    File photo7;
    // 请求码 113 返回的照片
    List<File> photos3 = new ArrayList<>();
    File photo9;
    File photo10;
    // 所在停车场
    TextView parkingLotText;

    /**
     * Every view used by bindListeners and the callbacks is found here; the submit button has its
     * own id, button_submit_by_property, unlike the one in PlaceInfoActivity.
     */
    private void initViews() {
        this.backButton = this.findViewById(R.id.return_back);
        ((TextView) this.findViewById(R.id.title)).setText(R.string.title_place_info);
        this.parkingLotText = this.findViewById(R.id.text_parking_lot);
        this.confirmButton = this.findViewById(R.id.confirm);
        this.confirmButton.setText(R.string.title_illustrate);
        // The title bar's confirm view becomes the blue illustrate entry, which
        // DescriptionClickListener handles.
        this.confirmButton.setVisibility(View.VISIBLE);
        this.confirmButton.setTextColor(ContextCompat.getColor(this, R.color.blue));

        this.floorText = this.findViewById(R.id.text_place_info_floor);
        this.regionText = this.findViewById(R.id.text_place_info_region);
        this.plateNumberInput = this.findViewById(R.id.edit_place_info_plate_number);
        this.ownerRadio = this.findViewById(R.id.radio_owner);
        this.tenantRadio = this.findViewById(R.id.radio_tenant);
        this.authRadio = this.findViewById(R.id.radio_auth);
        // typeGroup holds the role radios; radio_cancel_auth is matched only by id in the change
        // listener below and has no field.
        this.typeGroup = this.findViewById(R.id.group_type);
        this.dateLayout = this.findViewById(R.id.layout_date);
        this.dateText = this.findViewById(R.id.text_date);

        // The three upload views pair with the request codes in onActivityResult: photoView1 with
        // 111, photoView2 with 112, photoView3 with 113.
        this.photoView1 = this.findViewById(R.id.image_place_info_photo1);
        this.photoView2 = this.findViewById(R.id.image_place_info_photo2);
        this.photoView3 = this.findViewById(R.id.image_place_info_photo);

        this.submitButton = this.findViewById(R.id.button_submit_by_property);
    }

    private void bindListeners() {
        // 关闭
        this.backButton.setOnClickListener(new FinishClickListener(this));
        // 说明
        this.confirmButton.setOnClickListener(new DescriptionClickListener(this));
        // 选择楼层
        this.floorText.setOnClickListener(new FloorPickerClickListener(this));
        // 选择区域
        this.regionText.setOnClickListener(new AreaPickerClickListener(this));
        // 选择租期
        this.dateText.setOnClickListener(new PropertyDateClickListener(this));
        // 车牌号码输入
        this.plateNumberInput.addTextChangedListener(new PropertyTextWatcher(this));
        // 车主类型单选切换
        this.typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // A role change re-checks input first, with authRadio already reflecting the new
            // choice. It then shows the date row for radio_auth and hides it for
            // radio_cancel_auth; any other id leaves the row as it was.
            String floorInfo = ViewUtils.getTextString(this.floorText);
            String areaInfo = ViewUtils.getTextString(this.regionText);
            String plate = ViewUtils.getTextString(this.plateNumberInput);
            this.presenter.checkInput(floorInfo, areaInfo, plate, this.authRadio.isChecked(), ViewUtils.getTextString(this.dateText), this.photos1, this.photos2, this.photos3);

            switch (checkedId) {
                case R.id.radio_auth:
                    this.dateLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.radio_cancel_auth:
                    this.dateLayout.setVisibility(View.GONE);
                    break;
            }
        });
        // Each upload view gets its own listener, and the chosen photos come back as thumbnails on
        // the same view in onActivityResult.
        this.photoView1.setOnClickListener(new UploadContractClickListener(this));
        this.photoView2.setOnClickListener(new UploadIdCardClickListener(this));
        this.photoView3.setOnClickListener(new OpenUploadPlacePhotoClickListener(this));
        // 提交
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Non-OK results return early, so a cancelled photo page or ShareSettingActivity changes
        // nothing and skips the re-check below.
        if (resultCode != Activity.RESULT_OK) return;
        // Each case clears and refills only its own list, so one group's photos survive another
        // group's result.
        switch (requestCode) {
            case 111:
                if (data != null) {
                    // Absent extras read as null and are left out of photos1. For example, a
                    // result with only PHOTO_2 and PHOTO_5 set gives photos1 = [photo2, photo5],
                    // and photoView1 shows photo2.
                    this.photo1 = (File) data.getSerializableExtra("PHOTO_1");
                    this.photo2 = (File) data.getSerializableExtra("PHOTO_2");
                    this.photo3 = (File) data.getSerializableExtra("PHOTO_3");
                    this.photo4 = (File) data.getSerializableExtra("PHOTO_4");
                    this.photo5 = (File) data.getSerializableExtra("PHOTO_5");
                    this.photo6 = (File) data.getSerializableExtra("PHOTO_6");

                    this.photos1.clear();
                    if (this.photo1 != null) this.photos1.add(this.photo1);
                    if (this.photo2 != null) this.photos1.add(this.photo2);
                    if (this.photo3 != null) this.photos1.add(this.photo3);
                    if (this.photo4 != null) this.photos1.add(this.photo4);
                    if (this.photo5 != null) this.photos1.add(this.photo5);
                    if (this.photo6 != null) this.photos1.add(this.photo6);
                    // photos1 holds no nulls, so the loop loads its first element and breaks; an
                    // empty list loads nothing and leaves the earlier thumbnail.
                    for (File f : this.photos1) {
                        if (f != null) {
                            // Memory and disk caches are skipped so a file rewritten at the same
                            // path is read again instead of shown from a cached copy.
                            GlideManagers.with(this).load(f)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(this.photoView1);
                            break;
                        }
                    }
                }
                break;
            case 112:
                if (data != null) {
                    this.photo8 = (File) data.getSerializableExtra("PHOTO_1");
                    this.photo7 = (File) data.getSerializableExtra("PHOTO_2");

                    this.photos2.clear();
                    if (this.photo8 != null) this.photos2.add(this.photo8);
                    if (this.photo7 != null) this.photos2.add(this.photo7);
                    for (File f : this.photos2) {
                        if (f != null) {
                            GlideManagers.with(this).load(f)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(this.photoView2);
                            break;
                        }
                    }
                }
                break;
            case 113:
                if (data != null) {
                    // Same pattern as 111, with two extras for the place photo group shown on
                    // photoView3.
                    this.photo9 = (File) data.getSerializableExtra("PHOTO_1");
                    this.photo10 = (File) data.getSerializableExtra("PHOTO_2");

                    this.photos3.clear();
                    if (this.photo9 != null) this.photos3.add(this.photo9);
                    if (this.photo10 != null) this.photos3.add(this.photo10);
                    for (File f : this.photos3) {
                        if (f != null) {
                            GlideManagers.with(this).load(f)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(this.photoView3);
                            break;
                        }
                    }
                }
                break;
        }

        // Runs after any OK result, including code 9 and codes with no case, and rebuilds the
        // check from the current fields, the auth flag, the date and all three lists.
        String floorInfo = ViewUtils.getTextString(this.floorText);
        String areaInfo = ViewUtils.getTextString(this.regionText);
        String plate = ViewUtils.getTextString(this.plateNumberInput);
        this.presenter.checkInput(floorInfo, areaInfo, plate, this.authRadio.isChecked(), ViewUtils.getTextString(this.dateText),
                this.photos1, this.photos2, this.photos3);

        // Code 9 is the ShareSettingActivity from onPropertyInfoSubmitted; closing with OK passes
        // success back to whoever called start.
        if (requestCode == 9) {
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_place_info_by_property);
        // Views are looked up before loadFloorArea, so its callbacks find the fields set.
        // Listeners only reach the presenter on user input, which comes after it is assigned.
        this.initViews();
        this.bindListeners();

        // The presenter observes this activity's lifecycle until onDestroy removes it.
        this.presenter = new PlaceInfoByPropertyPresenter(this);
        this.getLifecycle().addObserver(this.presenter);
        // A missing PARK_ID extra passes null to loadFloorArea.
        String parkId = this.getIntent().getStringExtra("PARK_ID");
        this.presenter.loadFloorArea(parkId);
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
    public void onPropertyInfoSubmitted(String message) {
        // Called with the new strategy number once the papers are kept. ShareSettingActivity opens
        // with FROM_TYPE 555 for result 9, whose OK closes this page as well.
        ShareSettingActivity.start(this, message, this.getIntent().getStringExtra("PARK_ID"), 555, null);
    }

    @Override
    public void showFloorArea(FloorArea floorArea) {
        // Null shows the example hint in both fields and leaves the parking lot text unchanged.
        // Otherwise the first floor and region are preselected, and get(0) expects each list to
        // hold at least one entry.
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

    /**
     * Request code 9. Only PARK_ID is passed; it is read back in onCreate, onPropertyInfoSubmitted and
     * SubmitClickListener.
     */
    public static void start(Activity activity, String parkId) {
        Intent intent = new Intent(activity, PlaceInfoByPropertyActivity.class);
        intent.putExtra("PARK_ID", parkId);
        activity.startActivityForResult(intent, 9);
    }

    @Override
    public void onDateSelected(Date date) {
        // The date is written to dateText first and then read back from that view, so checkInput
        // and SubmitClickListener both see the same formatted string.
        String dateString = HourUtils.format(date);
        this.dateText.setText(dateString);

        String floorInfo = ViewUtils.getTextString(this.floorText);
        String areaInfo = ViewUtils.getTextString(this.regionText);
        String plate = ViewUtils.getTextString(this.plateNumberInput);
        this.presenter.checkInput(floorInfo, areaInfo, plate, this.authRadio.isChecked(), ViewUtils.getTextString(this.dateText),
                this.photos1, this.photos2, this.photos3);
    }
}
