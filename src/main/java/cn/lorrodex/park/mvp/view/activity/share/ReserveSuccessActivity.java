/*
 * Shows a reservation's details (lot, space, order number, start and end times, plate) and drives
 * the actions on it: opening the space lock, searching for the car, navigating to the space or the
 * car park, and cancelling. onCreate reads the order id, wires the buttons to their listener
 * classes and registers a ReserveSuccessPresenter as a lifecycle observer; it fetches nothing
 * itself. The presenter answers through the ReserveSuccessView callbacks, which bind a
 * ReserveInfo, show dialogs and toasts, or open other pages. Actions that need Bluetooth first
 * pass a check that offers the system Bluetooth settings when the adapter is missing or off.
 * Location permission results are handed on to ReserveSuccessLocationPermissions, and every
 * presenter call about the order reads the shared reserveOrderId field.
 */
package cn.lorrodex.park.mvp.view.activity.share;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.entity.OutResult;
import cn.lorrodex.park.entity.ReserveInfo;
import cn.lorrodex.park.mvp.contract.share.ReserveSuccessContract;
import cn.lorrodex.park.mvp.contract.share.ReserveSuccessView;
import cn.lorrodex.park.mvp.presenter.share.ReserveSuccessPresenter;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.home.IndoorNavigationActivity;
import cn.lorrodex.park.support.GlideManagers;
import cn.lorrodex.park.widget.dialog.DialogUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import permissions.dispatcher.PermissionRequest;

public class ReserveSuccessActivity extends ShareSecondaryPageActivity implements ReserveSuccessView {
    /**
     * True between onResume and onPause. Because it is static, every instance shares it, so with
     * two instances alive the latest onResume or onPause among them decides the value.
     */
    public static boolean isResumed;
    private ImageView backButton;
    private ImageView spaceImage;
    private TextView statusText;
    private RelativeLayout noticeLayout;
    private TextView noticeText;
    private ImageView mapButton;
    private TextView statusMessage;
    private TextView parkingLotNameText;
    private TextView reserveSpaceNoText;
    private TextView reserveOrderNoText;
    private TextView reserveStartTimeText;
    private TextView reserveEndTimeText;
    private TextView plateNumberText;
    private TextView reserveTimeDescText;
    private TextView helpLinkText;
    private TextView cancelLinkText;
    private Button openLockButton;
    private Button confirmButton;
    /**
     * Comes from the "RESERVE_ORDER_ID" extra, and from the reserve info once it is shown (the
     * push opens the page through startStandalone, without the extra).
     */
    String reserveOrderId;
    /**
     * Kept package-private because ReserveSuccessNavigateListener calls it directly.
     */
    ReserveSuccessContract.Presenter presenter;
    /**
     * Set only in bindReserveInfo, so it stays null until reserve info arrives and
     * checkBluetoothAndSearchCar does nothing before then.
     */
    private String plateNumber;
    /**
     * Set together with plateNumber in bindReserveInfo and passed to fetchLotPhone from the
     * lock-failure dialog; it is null until reserve info has been bound.
     */
    private String parkingLotNo;

    /**
     * Must run after setContentView and before bindListeners, which dereferences every field
     * assigned here.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(2131558731);
        backButton = findViewById(R.id.fourth_title_back_img);
        spaceImage = findViewById(R.id.image);
        statusText = findViewById(R.id.refunding_tip_txt);
        noticeLayout = findViewById(R.id.resetting_password_send_next);
        noticeText = findViewById(R.id.resetting_password_phone_txt);
        mapButton = findViewById(R.id.f3_ms_enter_text);
        statusMessage = findViewById(R.id.amount_str);
        parkingLotNameText = findViewById(R.id.mine_fragment_order_layout_monday);
        reserveSpaceNoText = findViewById(R.id.reset_pwd_success_layout);
        reserveOrderNoText = findViewById(R.id.login_clear_username);
        reserveStartTimeText = findViewById(R.id.mi_f3_pick_item_txt);
        reserveEndTimeText = findViewById(R.id.order_details_location_txt);
        plateNumberText = findViewById(R.id.license_plate_num);
        reserveTimeDescText = findViewById(R.id.cancel_reserve_time);
        helpLinkText = findViewById(R.id.count_down_download_status);
        cancelLinkText = findViewById(R.id.refund_success_step_bg_txt);
        openLockButton = findViewById(R.id.calculate_action);
        confirmButton = findViewById(R.id.enter_account_edit_id);
    }

    /**
     * Back finishes through ShareSecondaryPageActivity, so the caller receives RESULT_OK. Taps on
     * the space number and on the plate text go to the checked location permission requests of
     * ReserveSuccessLocationPermissions, not straight to the Bluetooth checks below.
     */
    private void bindListeners() {
        backButton.setOnClickListener(v -> finish());
        mapButton.setOnClickListener(new ReserveSuccessNavigateListener(this));
        helpLinkText.setOnClickListener(new ReserveSuccessHelpListener(this));
        cancelLinkText.setOnClickListener(new ReserveSuccessCancelListener(this));
        openLockButton.setOnClickListener(new ReserveSuccessOpenLockListener(this));
        confirmButton.setOnClickListener(new ReserveSuccessConfirmListener(this));
        reserveSpaceNoText.setOnClickListener(v -> ReserveSuccessLocationPermissions.requestNavigateSpaceWithCheck(this));
        plateNumberText.setOnClickListener(v -> ReserveSuccessLocationPermissions.requestSearchCarWithCheck(this));
    }

    /**
     * Confirming only opens the system Bluetooth settings. The action that failed the check is not
     * retried, so the user has to tap it again.
     */
    private void showBluetoothSettingsDialog() {
        DialogUtil.showConfirmDialog(this, getString(2131558632), getString(2131558596), getString(2131558517), () -> startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)));
    }

    private void bindReserveInfo(ReserveInfo reserveInfo) {
        // Glide's memory cache and disk cache are both turned off here, so the space image is
        // loaded again on every bind.
        GlideManagers.with(this).load(reserveInfo.getSpaceImgUrl())
                .placeholder(2131165373).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(spaceImage);
        parkingLotNameText.setText(reserveInfo.getParkingLotName());
        reserveSpaceNoText.setText(reserveInfo.getReserveSpaceNo());
        reserveOrderNoText.setText(reserveInfo.getReserveOrderNo());
        reserveStartTimeText.setText(reserveInfo.getReserveStartTime());
        reserveEndTimeText.setText(reserveInfo.getReserveEndTime());
        plateNumberText.setText(reserveInfo.getPlateNumber());
        reserveTimeDescText.setText(reserveInfo.getReserveTimeDesc());
        if (ReserveInfo.Attribute.isTimeoutOutCanReserveTime(reserveInfo)) {
            // The confirm lambda reads reserveOrderId when it is tapped, not when the dialog is
            // built, so it sends the order number stored a few lines below. A key event that
            // reaches the dialog's key listener finishes the page.
            DialogUtil.showKeyAwareDialog(this, getString(2131558620), getString(2131558602), getString(2131558656), () -> presenter.calculateTimeoutFee(reserveOrderId), false, (dialog, keyCode, event) -> {
                finish();
                return false;
            });
        }
        // These are stored after the views are filled, so later taps (search car, lot phone,
        // presenter calls on the order) use the newest info.
        plateNumber = reserveInfo.getPlateNumber();
        parkingLotNo = reserveInfo.getParkingLotNo();
        reserveOrderId = reserveInfo.getReserveOrderNo();
    }

    @Override
    public void showLockErrorDialog(String msg) {
        DialogUtil.showMessageDialog(this, msg, getString(2131558630));
    }

    @Override
    public void showErrorMessage(String msg) {
        DialogUtil.showMessageDialog(this, msg, getString(2131558630));
    }

    void checkBluetoothAndOpenLock() {
        // getDefaultAdapter returns null on a device without Bluetooth. The null test comes first,
        // so isEnabled is never called on null; search car and navigate space use the same guard.
        if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            showBluetoothSettingsDialog();
            return;
        }
        presenter.openLock(reserveOrderId);
    }

    @Override
    public void showParkDistance(String parkName) {
        statusMessage.setText(parkName);
    }

    /**
     * The four cancel dialogs share the same title, button text and shape. Each passes its own
     * second argument to cancelReserve along with the order id, so they differ only in which
     * string the presenter receives.
     */
    @Override
    public void showCancelLateDialog(String msg, String title) {
        DialogUtil.showConfirmDialog(this, getString(2131558461), msg, getString(2131558492), () -> presenter.cancelReserve(reserveOrderId, title));
    }

    /**
     * This opens HomeActivity and leaves this page unfinished.
     */
    @Override
    public void goHome() {
        HomeActivity.start(this);
    }

    @Override
    public void openTimeoutSettle(String notice) {
        TimeoutSettleActivity.start(this, notice);
    }

    @Override
    public void showOrderFinished() {
        ToastUtils.showToastResource(2131558462);
        HomeActivity.start(this);
    }

    @Override
    public void showOrderFinishedDialog(String msg) {
        // HomeActivity opens only when this dialog is confirmed, and this page is not finished.
        DialogUtil.showMessageConfirmDialog(this, msg, getString(2131558630), () -> HomeActivity.start(this), false);
    }

    @Override
    public void setStatusVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden status also frees its space in the layout.
        statusText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only resultCode is tested and requestCode is ignored, so any page started from here that
     * returns 888 or 999 lands in these branches. Both branches read extras from intent, so the
     * returning page has to supply data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 888 and 999 report the outcome of a space replacement
        if (resultCode == 888) {
            DialogUtil.showConfirmDialogCancelable(this, getString(2131558704), intent.getStringExtra("REPLACE_SUCCESS"), getString(2131558492), () -> presenter.fetchReserveInfo(), false);
        } else if (resultCode == 999) {
            // This can chain up to three dialogs. Confirming the first calls cancelNoFault.
            // Cancelling it opens a second dialog whose confirm does nothing and whose cancel
            // opens a third, and confirming the third calls cancelNoFault again. For example,
            // cancel followed by cancel reaches the third dialog. The casts fix each lambda's
            // target type as OnCancelListener.
            DialogUtil.showConfirmCancelDialog(this, getString(2131558461), intent.getStringExtra("REPLACE_FAILED"), () -> presenter.cancelNoFault(reserveOrderId),
                    (DialogUtil.OnCancelListener) () -> DialogUtil.showConfirmCancelDialog(this, getString(2131558559), getString(2131558625), () -> {
                    }, (DialogUtil.OnCancelListener) () -> DialogUtil.showConfirmDialog(this, getString(2131558461), intent.getStringExtra("REPLACE_FAILED"), getString(2131558477), () -> presenter.cancelNoFault(reserveOrderId))));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews looks up views in it.
        setContentView(2131427393);
        reserveOrderId = getIntent().getStringExtra("RESERVE_ORDER_ID");
        initViews();
        bindListeners();
        presenter = new ReserveSuccessPresenter(this);
        getLifecycle().addObserver(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // requestCode and grantResults are forwarded so the helper can act on the outcome of its
        // own requests; the permissions array is not passed on.
        ReserveSuccessLocationPermissions.onLocationPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void showNoParkLocation() {
        ToastUtils.showToastResource(2131558587);
    }

    @Override
    public void showLockSuccess() {
        ToastUtils.showToastResource(2131558633);
    }

    /**
     * The Bluetooth prompt comes before the plate check, so it can appear even while no plate is
     * known. With Bluetooth on and no plate, the tap does nothing.
     */
    void checkBluetoothAndSearchCar() {
        if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            showBluetoothSettingsDialog();
            return;
        }
        if (!TextUtils.isEmpty(plateNumber)) {
            presenter.searchCar(plateNumber);
        }
    }

    @Override
    public void openParkAbnormal(String msg) {
        ParkAbnormalActivity.startWithPhone(this, msg);
    }

    /**
     * Started with request code 666, which SharePageNavigateActivity tests. Together with the
     * RESULT_OK from ShareSecondaryPageActivity.finish, that page closes as well when this one
     * finishes.
     */
    public static void start(Activity activity, String reserveOrderId) {
        Intent intent = new Intent(activity, ReserveSuccessActivity.class);
        intent.putExtra("RESERVE_ORDER_ID", reserveOrderId);
        activity.startActivityForResult(intent, 666);
    }

    @Override
    public void showLockFailedWithPhoneDialog() {
        // Positive goes through the checked location request again. Negative asks for the car
        // park's phone instead.
        DialogUtil.showTwoButtonDialog(this, getString(2131558634), getString(2131558597), getString(2131558457), getString(2131558716), () -> ReserveSuccessLocationPermissions.requestOpenLockWithCheck(this), (DialogUtil.OnNegativeClickListener) () -> presenter.fetchLotPhone(parkingLotNo));
    }

    /**
     * Binds the info but, unlike showReserveInfo, leaves the buttons and the status text as the
     * layout or earlier calls set them.
     */
    @Override
    public void showCountdown(ReserveInfo reserveInfo) {
        bindReserveInfo(reserveInfo);
    }

    @Override
    public void showCancelDayLimitDialog(String msg1, String msg2) {
        DialogUtil.showConfirmDialog(this, getString(2131558461), msg1, getString(2131558492), () -> presenter.cancelReserve(reserveOrderId, msg2));
    }

    void checkBluetoothAndNavigateSpace() {
        if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            showBluetoothSettingsDialog();
            return;
        }
        presenter.navigateSpace(reserveOrderId);
    }

    @Override
    public void showLockFailedDialog() {
        // Uses the same retry through the checked location request as
        // showLockFailedWithPhoneDialog, but offers no lot-phone action.
        DialogUtil.showOkCancelDialog(this, getString(2131558634), getString(2131558597), getString(2131558457), () -> ReserveSuccessLocationPermissions.requestOpenLockWithCheck(this));
    }

    @Override
    public void openUnablePark(String msg, String detail) {
        UnableParkActivity.start(this, msg, detail);
    }

    public static void startStandalone(Context context) {
        // The push receiver starts it from outside an activity, which needs a task of its own.
        context.startActivity(new Intent(context, ReserveSuccessActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void openIndoorNavigation(String title) {
        IndoorNavigationActivity.start(this, title);
    }

    @Override
    public void setFreeCancelNotice(boolean canPay, String msg) {
        // The message is always written; only canPay decides whether the notice is shown.
        noticeText.setText(msg);
        noticeLayout.setVisibility(canPay ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches to the confirm layout: open-lock, map and status are hidden and only the confirm
     * button is shown before the fields are bound.
     */
    @Override
    public void showReserveInfo(ReserveInfo reserveInfo) {
        openLockButton.setVisibility(View.GONE);
        mapButton.setVisibility(View.GONE);
        statusMessage.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        bindReserveInfo(reserveInfo);
    }

    @Override
    public void showCancelNotLateDialog(String msg, String feedbackMsg) {
        DialogUtil.showConfirmDialog(this, getString(2131558461), msg, getString(2131558492), () -> presenter.cancelReserve(reserveOrderId, feedbackMsg));
    }

    @Override
    public void showOutResult(OutResult outResult) {
        // OutResult is serialised to a JSON string with Gson, so the next page receives a string,
        // not the object.
        ReserveOrderFinishedActivity.start(this, new Gson().toJson(outResult));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showCancelNoDutyDialog(String msg, String licensePlateNo) {
        DialogUtil.showConfirmDialog(this, getString(2131558461), msg, getString(2131558492), () -> presenter.cancelReserve(reserveOrderId, licensePlateNo));
    }

    void showPermissionRationale(final PermissionRequest request) {
        // Confirm calls request.proceed and cancel calls request.cancel, which hands the user's
        // choice back to the PermissionsDispatcher request.
        DialogUtil.showPromptDialog(this, getString(2131558577), request::proceed, (DialogUtil.OnCancelListener) request::cancel);
    }
}
