/*
 * Drives the home screen: a map, a marquee of nearby parking counts, a slide-out menu and
 * payment-card fragments, with the presenter calling back through the HomeView methods. onCreate
 * binds views, then listeners, then builds the presenter around the map view and registers it for
 * lifecycle events. Only after that does it start the permission flow, which reaches the presenter
 * through onLocationPermitted or showPermissionRationale. Each resume reloads the user and the
 * park fees, and each pause removes any payment cards.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cn.lorrodex.park.R;
import cn.lorrodex.park.entity.Marquee;
import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.contract.home.HomeContract;
import cn.lorrodex.park.mvp.contract.home.HomeView;
import cn.lorrodex.park.mvp.presenter.home.HomePresenter;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.mvp.view.activity.menu.carmanage.CarManageActivity;
import cn.lorrodex.park.mvp.view.activity.menu.invoice.InvoiceActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mypark.MyParkActivity;
import cn.lorrodex.park.mvp.view.activity.menu.myrecord.MyRecordActivity;
import cn.lorrodex.park.mvp.view.activity.menu.mywallet.MyWalletActivity;
import cn.lorrodex.park.mvp.view.activity.menu.setting.SettingActivity;
import cn.lorrodex.park.mvp.view.activity.share.SharePageNavigateActivity;
import cn.lorrodex.park.mvp.view.fragment.home.PaymentCardDialogFragment;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.widget.dialog.DialogUtil;

import com.baidu.mapapi.map.MapView;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class HomeActivity extends WhiteStatusBarActivity implements HomeView {
    // 侧滑布局
    private DrawerLayout drawerLayout;
    private ImageView menuButton;
    private TextView addressText;
    private TextView phoneText;
    private TextView recordMenu;
    private TextView walletMenu;
    private TextView parkMenu;
    private TextView carMenu;
    private TextView invoiceMenu;
    private TextView settingMenu;

    private TextView marqueeText; // 跑马灯
    private TextView districtText;
    private TextView parkCountText;
    private ImageView avatarView;
    private ImageView helpView;
    private ImageView shareView;
    private CheckBox orderByPriceCheckBox;
    private Button reserveButton;
    private MapView mapView;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0L;

    /**
     * Package-visible so that the click listener classes in this package can call the presenter
     * directly.
     */
    HomeContract.Presenter homePresenter;

    /**
     * Holds the last city passed to showCity; the address search looks in it.
     */
    String address;

    private void bindViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.slider);
        // Dims the content behind the open drawer with half_transparent_color.
        drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.half_transparent_color));

        menuButton = (ImageView) findViewById(R.id.menu_button);
        addressText = (TextView) findViewById(R.id.address);
        phoneText = (TextView) findViewById(R.id.phone);
        recordMenu = (TextView) findViewById(R.id.record_menu);
        walletMenu = (TextView) findViewById(R.id.wallet_menu);
        parkMenu = (TextView) findViewById(R.id.user_center_my_park_layout_id);
        carMenu = (TextView) findViewById(R.id.car_menu);
        invoiceMenu = (TextView) findViewById(R.id.invoice_menu);
        settingMenu = (TextView) findViewById(R.id.setting_menu);

        marqueeText = (TextView) findViewById(R.id.park_info2);
        districtText = (TextView) findViewById(R.id.bind_car_number);
        parkCountText = (TextView) findViewById(R.id.account_balance);
        avatarView = (ImageView) findViewById(R.id.user);
        helpView = (ImageView) findViewById(R.id.help);
        shareView = (ImageView) findViewById(R.id.share);
        orderByPriceCheckBox = (CheckBox) findViewById(R.id.auto_pay);
        reserveButton = (Button) findViewById(R.id.reserve);
        mapView = (MapView) findViewById(R.id.map_view);
    }

    private void bindListeners() {
        menuButton.setOnClickListener(new MenuClickListener(this));

        // Each menu item closes the drawer before starting its screen, so the drawer is shut when
        // the user comes back.
        recordMenu.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            MyRecordActivity.start(this);
        });

        walletMenu.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            MyWalletActivity.start(this);
        });

        parkMenu.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            MyParkActivity.start(this);
        });

        carMenu.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            CarManageActivity.start(this);
        });

        invoiceMenu.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            InvoiceActivity.start(this);
        });

        settingMenu.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            SettingActivity.start(this);
        });
        // A single-line TextView only runs its marquee scroll while selected.
        marqueeText.setSelected(true);
        districtText.setOnClickListener(new HomeSearchClickListener(this));
        parkCountText.setOnClickListener(new AroundParkClickListener(this));
        avatarView.setOnClickListener(new HomeThirdActionListener(this));
        helpView.setOnClickListener(new HomeLocateListener(this));
        shareView.setOnClickListener(new ReserveRefreshListener(this));//刷新按钮
        // The lambda reads homePresenter when the box changes, which is after onCreate has created
        // it.
        orderByPriceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> homePresenter.setSortByUnitPrice(isChecked));
        reserveButton.setOnClickListener(new ReserveActionListener(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        bindViews();
        bindListeners();

        // Created after bindViews because it needs the bound mapView.
        homePresenter = new HomePresenter(this, mapView);
        // Registered before the permission request below, because a permission that is already
        // granted calls onLocationPermitted at once, and that uses homePresenter.
        getLifecycle().addObserver(homePresenter);
        //请求权限
        LocationPermissionHelper.requestPermissions(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(homePresenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择地址后，按所选地址的经纬度定位
        if (resultCode == RESULT_OK && requestCode == 555) {
            // If the extras are missing, fixed default coordinates are used instead of failing.
            double latitude = data.getDoubleExtra("ADDRESS_LATITUDE", 30.66342);
            double longitude = data.getDoubleExtra("ADDRESS_LONGITUDE", 104.072329);
            // The chosen point replaces the user location held by the presenter.
            homePresenter.updateUserLocation(latitude, longitude);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the code LocationPermissionHelper uses, is acted on there.
        LocationPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * 返回键需要两次点击才能退出彻底
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Worked example: the first press shows exit_hint and stores the time. A second press 2000
        // ms later finds 2000 not above 3000 and finishes. A press 3500 ms later would show the
        // hint again and restart the window.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                ToastUtils.showToastResource(R.string.exit_hint);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key so the default back handling does not also run.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cards are removed whenever the screen leaves the foreground.
        removePaymentCards();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user and park fees are reloaded on every resume, including the first one after
        // onCreate.
        homePresenter.loadUser();
        homePresenter.loadParkFees(false);
    }

    @Override
    public void clearUser() {
        phoneText.setText(null);
    }

    /**
     * 移除已显示的缴费卡片
     */
    @Override
    public void removePaymentCards() {
        // Both tags are looked up separately, so either card, both or neither may be present.
        Fragment paymentCard = getSupportFragmentManager().findFragmentByTag("PAYMENT_CARD");
        Fragment errorPaymentCard = getSupportFragmentManager().findFragmentByTag("ERROR_PAYMENT_CARD");
        if (paymentCard != null) {
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            getSupportFragmentManager().beginTransaction().remove(paymentCard).commitAllowingStateLoss();
        }
        if (errorPaymentCard != null) {
            getSupportFragmentManager().beginTransaction().remove(errorPaymentCard).commitAllowingStateLoss();
        }
    }

    @Override
    public void showParkCount(String count) {
        parkCountText.setText(String.format(getString(R.string.account_balance_with_unit), count));
    }

    @Override
    public void showAddress(String address) {
        districtText.setText(address);
    }

    @Override
    public void showTip(String currentAddress) {
        addressText.setText(currentAddress);
    }

    @Override
    public void showCity(String address) {
        // The value is only stored; nothing on this screen is updated.
        this.address = address;
    }

    @Override
    public void setDrawerLocked(boolean locked) {
        // Locking keeps the drawer closed and stops the user from opening it; unlocking restores
        // the normal gestures.
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    void onLocationPermitted() {
        // Reached from LocationPermissionHelper once every requested permission is held.
        homePresenter.startLocation();
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START, true);
    }

    @Override
    public void showParkFees(List<TempParkFee> tempParkFees) {
        // Old cards are cleared first. Fragment transactions run in commit order, so the removal
        // lands before this add.
        removePaymentCards();
        getSupportFragmentManager().beginTransaction()
                .add(PaymentCardDialogFragment.newInstance(tempParkFees), "PAYMENT_CARD")
                .commitAllowingStateLoss();

    }

    @Override
    public void showParkFeeError(String plateNumber) {
        // Removes any existing card first, as in showParkFees, before adding the error card.
        removePaymentCards();
        getSupportFragmentManager().beginTransaction()
                .add(PaymentCardDialogFragment.newErrorInstance(plateNumber), "ERROR_PAYMENT_CARD")
                .commitAllowingStateLoss();
    }

    @Override
    public void openMyPark() {
        MyParkActivity.start(this);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    void showPermissionRationale(PermissionRequest request) {
        // Confirming asks for the permissions again through the retry request and then tells the
        // presenter to locate again. Cancelling just cancels the request.
        DialogUtil.showMessageWithCancel(this,
                getString(R.string.permission_location_rationale),
                () -> {
                    request.proceed();
                    homePresenter.reLocation();
                },
                request::cancel);
    }

    @Override
    public void showUser(User user) {
        // Shows the user's phone in phoneText, which clearUser empties.
        phoneText.setText(user.getPhone());
    }

    @Override
    public void showMarquee(Marquee marquee) {
        StringBuilder sb = new StringBuilder();
        // The lot count is always shown. The free-space and reservable-space counts are appended
        // only when Marquee.Attribute reports them available.
        sb.append(getString(R.string.nearby_park_lot_num, marquee.getAccessLotNum()));
        if (Marquee.Attribute.hasAvailableSpace(marquee)) {
            sb.append(getString(R.string.nearby_park_space_num, marquee.getNearbyAvailablParkingSpaces()));
        }
        if (Marquee.Attribute.hasAvailableReserve(marquee)) {
            sb.append(getString(R.string.nearby_park_reserve_num, marquee.getNearbyAvailablShareParkingSpaces()));
        }
        marqueeText.setText(sb);
    }

    @Override
    public void openReservation() {
        SharePageNavigateActivity.startStandalone(this);
    }

    /**
     * 启动首页
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // The push receiver starts it from outside an activity, which needs a task of its own.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
