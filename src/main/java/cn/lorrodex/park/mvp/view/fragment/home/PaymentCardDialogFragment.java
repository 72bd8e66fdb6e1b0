/*
 * Bottom-sheet dialog that pages through temporary parking fees, one child card per page, or shows
 * an error panel instead. newInstance puts the list as JSON in the arguments and newErrorInstance
 * puts an error text there; onViewCreated finds the views, attaches listeners, parses the list and
 * hands list and text to a new presenter. The presenter answers through the HomeTabView callbacks,
 * which build the pages, show one to three dots, show the error or close the sheet. currentPage
 * and parkFees together pick the plate that checkBluetoothAndFindCar searches for.
 */
package cn.lorrodex.park.mvp.view.fragment.home;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.lorrodex.park.R;
import cn.lorrodex.park.adapter.ViewPagerAdapter;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.mvp.contract.home.HomeTabView;
import cn.lorrodex.park.mvp.contract.home.PaymentCardDialogContract;
import cn.lorrodex.park.mvp.presenter.home.PaymentCardDialogPresenter;
import cn.lorrodex.park.mvp.view.activity.home.IndoorNavigationActivity;
import cn.lorrodex.park.widget.dialog.DialogUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class PaymentCardDialogFragment extends BottomSheetDialogFragment implements HomeTabView {

    private ViewPager viewPager;

    View pageOneView;

    View pageTwoView;

    View pageThreeView;

    private LinearLayout footerLayout;

    private LinearLayout errorLayout;

    private Button payButton;

    PaymentCardDialogContract.Presenter presenter;

    /**
     * Starts as the parsed argument list and is replaced by the list showTabs receives, so page
     * indexes match the pages built from it.
     */
    private List<TempParkFee> parkFees;

    /**
     * Index of the shown page; starts at 0 and is written only by DialogPageChangeListener.
     */
    int currentPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeBottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_home_dialog_fee, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.interruptHttpRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 does anything. Finding the car continues only when the location
        // permissions were granted.
        LocationPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * If Bluetooth is off, the user is sent to Bluetooth settings and the car is not searched; the
     * tap has to be repeated. The plate is taken from the page now shown, so currentPage must index
     * parkFees.
     */
    void checkBluetoothAndFindCar() {
        //先检测蓝牙是否打开
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            DialogUtil.showOkDialog(getActivity(), getString(R.string.blue_not_enable),
                    getString(R.string.blue_not_enable_content), getString(R.string.no_text), () -> {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        PaymentCardDialogFragment.this.startActivity(intent);
                    });
        } else {
            // With no page change yet, currentPage is 0 and the first fee's plate is searched.
            presenter.searchCar(parkFees.get(currentPage).getPlateNumber());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim amount of 0 leaves the screen behind the sheet undimmed; it is set in onStart
        // because the dialog and its window exist by then.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before setListeners and before the presenter, whose callbacks touch
        // them.
        initViews(view);
        setListeners();

        // An error instance has no list key; Gson returns null for a null string, so showFees gets
        // a null list with the error text, while a newInstance dialog passes the list and a null
        // text.
        parkFees = new Gson().fromJson(Objects.requireNonNull(getArguments()).getString("TEMP_PARK_FEE_LIST"), new TempParkFeeListToken(this).getType());

        presenter = new PaymentCardDialogPresenter(this);

        presenter.showFees(parkFees, getArguments().getString("ERROR_MESSAGE"));
    }

    @Override
    public void showTabs(List<Fragment> tabs, List<TempParkFee> parkFees) {
        // Views go visible before the adapter is set, with all three dots and the footer shown;
        // showOnePageDot and showTwoPageDots can then hide the extra dots.
        this.parkFees = parkFees;
        errorLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        setPagesVisibility(View.VISIBLE);
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), tabs));
    }

    @Override
    public void showOnePageDot() {
        // Touches only the dots; the footer keeps the visibility setPagesVisibility last gave it.
        pageOneView.setVisibility(View.VISIBLE);
        pageTwoView.setVisibility(View.GONE);
        pageThreeView.setVisibility(View.GONE);
    }

    @Override
    public void showTwoPageDots() {
        pageOneView.setVisibility(View.VISIBLE);
        pageTwoView.setVisibility(View.VISIBLE);
        pageThreeView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // The pager, dots and footer are hidden together and the error panel takes their place;
        // showTabs reverses this.
        ToastUtils.showToast(error);
        viewPager.setVisibility(View.GONE);
        setPagesVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showThreePageDots() {
        // Unlike the one- and two-dot callbacks, this also makes the footer visible.
        setPagesVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyFees() {
        // Allowing state loss lets the sheet close even when this runs after the state was saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void openIndoorMap(String url) {
        IndoorNavigationActivity.start(getActivity(), url);
    }

    @Override
    public void showCarSearchError(String integralNumber) {
        ToastUtils.showToast(integralNumber);
    }

    public static PaymentCardDialogFragment newErrorInstance(String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("ERROR_MESSAGE", errorMessage);
        PaymentCardDialogFragment fragment = new PaymentCardDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PaymentCardDialogFragment newInstance(List<TempParkFee> parkFees) {
        Bundle bundle = new Bundle();
        // The list travels as JSON and is read back in onViewCreated using the generic List type
        // from TempParkFeeListToken.
        bundle.putString("TEMP_PARK_FEE_LIST", new Gson().toJson(parkFees));
        PaymentCardDialogFragment fragment = new PaymentCardDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.card_view_pager);
        pageOneView = view.findViewById(R.id.view_one);
        pageTwoView = view.findViewById(R.id.view_two);
        pageThreeView = view.findViewById(R.id.view_three);
        footerLayout = view.findViewById(R.id.page_bottom);
        errorLayout = view.findViewById(R.id.error_layout);
        payButton = view.findViewById(R.id.footer_go_pay);
    }

    private void setListeners() {
        viewPager.addOnPageChangeListener(new DialogPageChangeListener(this));

        payButton.setOnClickListener(new PayButtonClickListener(this));
    }

    /**
     * Shared by showTabs, showError and showThreePageDots; it sets the footer as well as the three
     * dots.
     */
    private void setPagesVisibility(int visibility) {
        pageOneView.setVisibility(visibility);
        pageTwoView.setVisibility(visibility);
        pageThreeView.setVisibility(visibility);
        footerLayout.setVisibility(visibility);
    }

    /**
     * Gray, used for the selected page's dot; the color lookup needs an attached activity.
     */
    void setNormalBackground(View view) {
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_ccc));
    }

    void setHighlightedBackground(View view) {
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_48CE81));
    }
}
