/*
 * Shows one shared car park and collects a reservation for it: a start time, a number of hours
 * that gives the end time, and a plate. onCreate reads PARK_ID and asks the presenter for the park
 * details and the available times. The answers arrive through showPark, showAvailableTime,
 * showCarList, showPriceInfo and the other ShareParkDetailsView callbacks. A picker choice either
 * sets the plate or sets the start and end times and fetches prices, and most callbacks end by
 * passing the current start, plate and count texts to checkReserveInput. openReserveSettle hands
 * the collected values to ReserveSettleActivity; returning from it refreshes prices, and returning
 * from request 456 reloads the cars.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.HourUtils;
import cn.lorrodex.park.util.StringUtils;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.entity.AvailableReserveTime;
import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.entity.ShareParkPriceInfo;
import cn.lorrodex.park.mvp.contract.share.ShareParkDetailsContract;
import cn.lorrodex.park.mvp.contract.share.ShareParkDetailsView;
import cn.lorrodex.park.mvp.presenter.share.ShareParkDetailsPresenter;
import cn.lorrodex.park.support.GlideManagers;
import cn.lorrodex.park.widget.dialog.BottomPickerDialogFragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ShareParkDetailsActivity extends ShareSecondaryPageActivity implements ShareParkDetailsView, BottomPickerDialogFragment.OnPickListener {
    private ImageView backButton;
    private TextView parkNameText;
    private ImageView parkImage;
    private ImageView mapButton;
    private TextView distanceText;
    private TextView addressText;
    private TextView unitPriceText;
    private TextView reserveTimeText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView plateText;
    private TextView hintText;
    private TextView parkingFeeText;
    private TextView reserveFeeText;
    private TextView unitText;
    private TextView labelText;
    private TextView countText;
    private TextView priceLayoutText;
    private TextView reserveLinkText;
    private Button submitButton;
    /**
     * Null until showPark stores it.
     */
    Park park;
    /**
     * Null until showAvailableTime stores it.
     */
    AvailableReserveTime availableTime;
    /**
     * Set only by showPriceInfo. openReserveSettle reads three fees from it, so prices must have
     * arrived before it runs.
     */
    private ShareParkPriceInfo priceInfo;
    /**
     * Holds the start time that a start-time pick writes into startTimeText.
     */
    String selectedStartTime;
    private String parkId;
    ShareParkDetailsContract.Presenter presenter;
    /**
     * Maps each plate shown in plateText to the value sent to ReserveSettleActivity. showCarList
     * fills it and nothing clears it, so a reload adds and overwrites entries rather than
     * replacing the map.
     */
    ArrayMap<String, String> plateOptions = new ArrayMap<>();
    /**
     * onPicked reads this to tell which picker answered: 9 for plates, 10 for start times. It
     * starts at -1, and with that or any other value a pick does nothing.
     */
    int pickerType = -1;

    private void bindListeners() {
        backButton.setOnClickListener(v -> finish());
        startTimeText.setOnClickListener(new ShareParkTimePickerListener(this));
        plateText.setOnClickListener(new ShareParkPlatePickerListener(this));
        mapButton.setOnClickListener(new ShareParkNavigateListener(this));
        reserveLinkText.setOnClickListener(new ShareParkHelpListener(this));
        submitButton.setOnClickListener(new ShareParkConfirmListener(this));
    }

    final void openReserveSettle() {
        // The plate value is looked up in plateOptions by the shown plate text, and the other
        // fields are the texts currently on screen. Request code 789 is what onActivityResult uses
        // to refetch prices when the settle page returns, whatever its result.
        ReserveSettleActivity.start(this, parkId, plateOptions.get(ViewUtils.getTextString(plateText)), ViewUtils.getTextString(parkNameText), ViewUtils.getTextString(startTimeText), ViewUtils.getTextString(endTimeText), ViewUtils.getTextString(plateText), priceInfo.getReserveParkingFee(), priceInfo.getReserveFee(), priceInfo.getReserveTotalFee(), 789);
    }

    private void initViews() {
        backButton = findViewById(R.id.fourth_title_back_img);
        ((TextView) findViewById(R.id.title)).setText(2131558731);
        parkNameText = findViewById(R.id.mine_fragment_order_layout_monday);
        parkImage = findViewById(R.id.image);
        mapButton = findViewById(R.id.f3_ms_enter_text);
        distanceText = findViewById(R.id.amount_str);
        addressText = findViewById(R.id.describe_tx_txt);
        unitPriceText = findViewById(R.id.order_details_duration_txt);
        reserveTimeText = findViewById(R.id.count_down_download_layout);
        startTimeText = findViewById(R.id.monthly_car_layout);
        endTimeText = findViewById(R.id.comment_num_txt);
        plateText = findViewById(R.id.lock_car_layout);
        hintText = findViewById(R.id.combo_amount_str);
        parkingFeeText = findViewById(R.id.longitude_edittext);
        reserveFeeText = findViewById(R.id.order_details_parking_fee_lay);
        unitText = findViewById(R.id.order_details_parking_fee_txt);
        labelText = findViewById(R.id.car_num_text);
        countText = findViewById(R.id.car_num_edit);
        priceLayoutText = findViewById(R.id.longitude_txt);
        reserveLinkText = findViewById(R.id.count_down_download_status);
        submitButton = findViewById(R.id.enter_phone_img);
    }

    /**
     * Clears the price texts and puts the count label back. The price layout turns INVISIBLE and
     * so keeps its space.
     */
    private void resetViews() {
        parkingFeeText.setText(null);
        reserveFeeText.setText(null);
        priceLayoutText.setVisibility(View.INVISIBLE);
        labelText.setText(2131558617);
        countText.setText(null);
    }

    @Override
    public void showNoAvailableTime() {
        startTimeText.setText(getString(2131558495));
        // A disabled view receives no clicks, so the start-time picker cannot open.
        startTimeText.setEnabled(false);
    }

    @Override
    public void setSubmitEnabled(boolean favorite) {
        submitButton.setEnabled(favorite);
    }

    @Override
    public void showNoCars() {
        // The hint becomes visible and tappable for car management, and the input is re-checked
        // with whatever plate text remains.
        hintText.setVisibility(View.VISIBLE);
        hintText.setOnClickListener(new ShareParkCarManageListener(this));
        presenter.checkReserveInput(ViewUtils.getTextString(startTimeText), ViewUtils.getTextString(plateText), ViewUtils.getTextString(countText));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // resultCode is not checked, so any return from the settle page refetches the price for
        // the times on screen.
        if (requestCode == 789) {
            presenter.fetchPriceInfo(parkId, ViewUtils.getTextString(startTimeText), ViewUtils.getTextString(endTimeText));
        }
        // Any return for 456 reloads the bound cars, whatever the result.
        if (requestCode == 456) {
            presenter.fetchBindCar();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427400);
        initViews();
        bindListeners();
        // parkId has to be read before the presenter calls that use it; a missing extra passes
        // null to both fetches.
        parkId = getIntent().getStringExtra("PARK_ID");
        presenter = new ShareParkDetailsPresenter(this);
        getLifecycle().addObserver(presenter);
        presenter.loadParkDetail(parkId);
        presenter.fetchAvailableTime(parkId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    public void resetReserveTime() {
        // The start time goes back to the same prompt that showAvailableTime uses when hours are
        // available. The end time and prices are cleared, so no stale price stays visible.
        startTimeText.setText(2131558721);
        endTimeText.setText(null);
        resetViews();
        presenter.checkReserveInput(ViewUtils.getTextString(startTimeText), ViewUtils.getTextString(plateText), ViewUtils.getTextString(countText));
    }

    @Override
    public void showPark(Park park) {
        this.park = park;
        GlideManagers.with(this).load(park.getLotMainImgUrl())
                .placeholder(2131165373).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(parkImage);
        parkNameText.setText(park.getParkingLotName());
        distanceText.setText(park.getDistance());
        addressText.setText(park.getAddress());
        // Only the number that StringUtils.extractDecimal takes from the description is shown.
        unitPriceText.setText(StringUtils.extractDecimal(park.getMinUnitPriceDesc()));
    }

    public static void start(Activity activity, String parkId) {
        Intent intent = new Intent(activity, ShareParkDetailsActivity.class);
        intent.putExtra("PARK_ID", parkId);
        activity.startActivityForResult(intent, 666);
    }

    @Override
    public void showAvailableTime(AvailableReserveTime availableTime) {
        this.availableTime = availableTime;
        // With optional hours, the start time shows a prompt and can be tapped; otherwise it shows
        // a different text and is disabled.
        if (AvailableReserveTime.Attribute.hasOptionalHours(availableTime)) {
            startTimeText.setText(2131558721);
            startTimeText.setEnabled(true);
        } else {
            startTimeText.setText(2131558591);
            startTimeText.setEnabled(false);
        }
        reserveTimeText.setText(getString(2131558673, availableTime.getTimeDesc()));
    }

    @Override
    public void onPicked(String item, int index) {
        // 9: plate picker, 10: start time picker
        switch (pickerType) {
            // A plate pick changes only the plate and re-checks the input; prices are left as they
            // are.
            case 9:
                plateText.setText(item);
                presenter.checkReserveInput(ViewUtils.getTextString(startTimeText), ViewUtils.getTextString(plateText), ViewUtils.getTextString(countText));
                break;
            case 10:
                // The text written is selectedStartTime, not item, so selectedStartTime must
                // already hold the chosen start, and item only supplies the hours. For example, if
                // extractDecimal(item) gives "3", the end time is that start plus 3 hours.
                // Integer.parseInt needs that extracted text to be a whole number.
                startTimeText.setText(selectedStartTime);
                endTimeText.setText(HourUtils.addHours(HourUtils.parseTime(selectedStartTime), Integer.parseInt(StringUtils.extractDecimal(item))));
                presenter.fetchPriceInfo(parkId, ViewUtils.getTextString(startTimeText), ViewUtils.getTextString(endTimeText));
                break;
        }
    }

    @Override
    public void showCarList(ArrayMap<String, String> priceMap) {
        // The cast selects SimpleArrayMap's putAll overload. The first key becomes the shown
        // plate, so the map has to hold at least one entry.
        plateOptions.putAll((SimpleArrayMap<String, String>) priceMap);
        hintText.setVisibility(View.INVISIBLE);
        plateText.setText(priceMap.keyAt(0));
        presenter.checkReserveInput(ViewUtils.getTextString(startTimeText), ViewUtils.getTextString(plateText), ViewUtils.getTextString(countText));
    }

    @Override
    public void showPriceInfo(ShareParkPriceInfo priceInfo) {
        this.priceInfo = priceInfo;
        // The price layout becomes visible, the label replaces the resetViews text, and the count
        // shows getCanReserveNum; that count text then feeds the input check.
        priceLayoutText.setVisibility(View.VISIBLE);
        parkingFeeText.setText(getString(2131558690, priceInfo.getReserveParkingFee()));
        reserveFeeText.setText(priceInfo.getReserveFee());
        unitText.setText(priceInfo.getUnit());
        labelText.setText(2131558441);
        countText.setText(String.valueOf(priceInfo.getCanReserveNum()));
        presenter.checkReserveInput(ViewUtils.getTextString(startTimeText), ViewUtils.getTextString(plateText), ViewUtils.getTextString(countText));
    }

    @Override
    public void showErrorMessage(String msg) {
        // The input is re-checked before the toast, as after every other update here.
        presenter.checkReserveInput(ViewUtils.getTextString(startTimeText), ViewUtils.getTextString(plateText), ViewUtils.getTextString(countText));
        ToastUtils.showToast(msg);
    }
}
