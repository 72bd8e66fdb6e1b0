/*
 * Backs a bottom-sheet dialog that pages through parking fees. loadFees requests every fee for the
 * stored user; showFees turns each fee into a PaymentCardFragment tab and sets the page-dot
 * indicator; searchCar looks up a plate number. The view is cast to Fragment or
 * BottomSheetDialogFragment to reach its activity, so it must be such a fragment.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.mvp.contract.home.HomeTabView;
import cn.lorrodex.park.mvp.contract.home.PaymentCardDialogContract;
import cn.lorrodex.park.mvp.view.fragment.home.PaymentCardFragment;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.PreferenceUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PaymentCardDialogPresenter implements PaymentCardDialogContract.Presenter {

    HomeTabView view;

    private ResponseObserver<List<TempParkFee>> cardsRequest;
    private ResponseObserver<String> searchCarRequest;

    public PaymentCardDialogPresenter(HomeTabView view) {
        this.view = view;
    }

    @Override
    public void interruptHttpRequest() {
        if (cardsRequest != null) cardsRequest.getDisposable().dispose();
        if (searchCarRequest != null) searchCarRequest.getDisposable().dispose();
    }

    @Override
    public void loadFees() {
        cardsRequest = new PaymentCardListCallback(this, ((Fragment) view).getActivity());
        // Requires a stored user, because getUserId is called on the preferences result without a
        // null check.
        ApiClient.getInstance().getApiService().getBatchParkingFee(PreferenceUtils.getUser(((Fragment) view).getActivity()).getUserId()).compose(RxTransformers.applyIoToMain()).subscribe(cardsRequest);
    }

    @Override
    public void searchCar(String plateNumber) {
        // A null or empty plate number returns at once, with no request and no feedback.
        if (TextUtils.isEmpty(plateNumber)) return;
        searchCarRequest = new PaymentCardStringCallback(this, ((BottomSheetDialogFragment) view).getActivity());
        ApiClient.getInstance().getApiService().searchCar(plateNumber).compose(RxTransformers.applyIoToMain()).subscribe(searchCarRequest);
    }

    @Override
    public void showFees(List<TempParkFee> fees, String errorMsg) {
        // A null or empty list shows errorMsg instead of tabs and leaves the dots untouched.
        if (fees == null || fees.isEmpty()) {
            view.showError(errorMsg);
        } else {
            List<Fragment> fragments = new ArrayList<>();
            // One fragment per fee, in list order, so tab i shows fees.get(i).
            for (int i=0;i<fees.size();i++) {
                fragments.add(PaymentCardFragment.newInstance(fees.get(i)));
            }
            view.showTabs(fragments, fees);
            updatePageDots(fees);
        }
    }

    void updatePageDots(List<TempParkFee> fees) {
        // Only sizes 1, 2 and 3 have dot methods; with four or more fees none is called, and size
        // 0 never gets here because showFees returns early.
        switch (fees.size()) {
            case 1:
                view.showOnePageDot();
                break;
            case 2:
                view.showTwoPageDots();
                break;
            case 3:
                view.showThreePageDots();
                break;
        }
    }

}
