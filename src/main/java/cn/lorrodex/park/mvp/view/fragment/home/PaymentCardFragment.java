/*
 * One page of the fee dialog's pager, showing a single temporary parking fee and offering to pay
 * it or to find its car. newInstance writes the fee as JSON to the arguments, and onViewCreated
 * parses it back, creates the presenter, fills the views and wires the clicks. Paying goes through
 * PayCardClickListener to the presenter, which answers through the ReservationView callbacks to
 * open a payment page, a browser or a toast.
 */
package cn.lorrodex.park.mvp.view.fragment.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.lorrodex.park.R;
import cn.lorrodex.park.util.ToastUtils;
import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.mvp.contract.home.PaymentCardContract;
import cn.lorrodex.park.mvp.contract.home.ReservationView;
import cn.lorrodex.park.mvp.presenter.home.PaymentCardPresenter;
import cn.lorrodex.park.mvp.view.activity.home.WebViewActivity;

import com.google.gson.Gson;

import java.util.Objects;

public class PaymentCardFragment extends Fragment implements ReservationView {

    private Button payButton;

    PaymentCardContract.Presenter presenter;

    TempParkFee parkFee;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_home_parking_fee, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments throw from requireNonNull rather than leaving parkFee null.
        parkFee = new Gson().fromJson(Objects.requireNonNull(getArguments()).getString("TEMP_PARK_FEE"), TempParkFee.class);
        presenter = new PaymentCardPresenter(this);
        fillViews(view);
        setPayClickListener();
    }

    private void fillViews(@NonNull View view) {
        TextView parkingTime = view.findViewById(R.id.parking_time_text);
        TextView plateNumber = view.findViewById(R.id.parking_number);
        TextView parkingLotName = view.findViewById(R.id.parking_name);
        TextView inTime = view.findViewById(R.id.into_time_text);
        TextView totalAmount = view.findViewById(R.id.total_price_text);
        LinearLayout wrapFee = view.findViewById(R.id.pay_detailed_wrapper);
        TextView unit = view.findViewById(R.id.price_unit_text);
        TextView needPayAmount = view.findViewById(R.id.text_pay);
        TextView unitNeed = view.findViewById(R.id.price_unit_text_2);
        TextView remark = view.findViewById(R.id.need_content_text);
        payButton = view.findViewById(R.id.pay_button);
        parkingTime.setText(parkFee.getParkingTime());
        plateNumber.setText(parkFee.getPlateNumber());
        parkingLotName.setText(parkFee.getParkingLotName());
        inTime.setText(parkFee.getInTime());
        // The breakdown wrapper is hidden when TempParkFee.Attribute.noParkFee reports true for
        // this fee.
        wrapFee.setVisibility((TempParkFee.Attribute.noParkFee(parkFee) ? View.GONE : View.VISIBLE));
        totalAmount.setText(parkFee.getTotalAmount());
        unit.setText(parkFee.getUnit());
        needPayAmount.setText(parkFee.getNeedPayAmount());
        unitNeed.setText(parkFee.getUnit());
        remark.setText(parkFee.getRemark());
        // The button is enabled only when the amount to pay parses to a non-zero number: "0.00"
        // gives 0.0 and disables it, while "12.5" enables it. A null amount throws from
        // requireNonNull, and non-numeric text throws NumberFormatException.
        payButton.setEnabled(Double.parseDouble(Objects.requireNonNull(parkFee.getNeedPayAmount())) != 0);
    }

    private void setPayClickListener() {
        // Runs after fillViews, which finds payButton. The cast below assumes the parent fragment
        // is PaymentCardDialogFragment, so the card must be hosted in that dialog's child pager.
        payButton.setOnClickListener(new PayCardClickListener(this));
        // Tapping the card finds its car on the indoor map; the dialog takes the plate of the page
        // shown, which is this one.
        getView().setOnClickListener(v -> LocationPermissionHelper.requestPermissions((PaymentCardDialogFragment) getParentFragment()));
    }

    @Override
    public void openInWebView(String url) {
        WebViewActivity.startWithType(getActivity(), url, "WEB_TYPE_WE_CHAT_PAY");
    }

    @Override
    public void openInBrowser(String url) {
        //使用系统默认浏览器打开网页
        Intent intent = new Intent();
        // ACTION_VIEW on the URL lets the system pick a handler; when none exists,
        // ActivityNotFoundException is caught and a toast is shown.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(getString(R.string.no_browser));
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    public static PaymentCardFragment newInstance(TempParkFee parkFee) {
        Bundle bundle = new Bundle();
        // The fee is stored in the arguments as JSON, so a re-created fragment rebuilds it the
        // same way in onViewCreated.
        bundle.putString("TEMP_PARK_FEE", new Gson().toJson(parkFee));
        PaymentCardFragment fragment = new PaymentCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
