/*
 * Serves a park-select view: it loads one park's details, starts navigation to a park, and opens
 * reservation only for a logged-in user. Both the detail query and navigation take their origin
 * from the app-wide position in ParkApplication.latitude and longitude. The view must be a
 * Context, since every method casts it to one.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.application.ParkApplication;
import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.contract.home.ParkDetailsContract;
import cn.lorrodex.park.mvp.contract.home.ParkSelectView;
import cn.lorrodex.park.mvp.view.activity.login.PhoneCheckActivity;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.util.NavigationUtils;
import cn.lorrodex.park.util.PreferenceUtils;

public class ParkDetailsPresenter implements ParkDetailsContract.Presenter {

    ParkSelectView view;

    private ResponseObserver<Park> parkDetailRequest;

    public ParkDetailsPresenter(ParkSelectView parkSelectView) {
        this.view = parkSelectView;
    }

    @Override
    public void interruptHttpRequest() {
        if (parkDetailRequest != null)
            parkDetailRequest.getDisposable().dispose();
    }

    @Override
    public void loadParkDetails(String parkingNo) {
        parkDetailRequest = new ParkDetailCallback(this, (Context) view);
        // The current position is sent as strings together with the park number.
        ApiClient.getInstance().getApiService().getParkDetail(parkingNo, String.valueOf(ParkApplication.latitude), String.valueOf(ParkApplication.longitude)).compose(RxTransformers.applyIoToMain()).subscribe(parkDetailRequest);
    }

    @Override
    public void navigateTo(String latitude, String longitude) {
        // The target arrives as strings; Double.parseDouble throws NumberFormatException on
        // non-numeric text and NullPointerException on null.
        NavigationUtils.startNavigation((Context) view, ParkApplication.latitude, ParkApplication.longitude, Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    @Override
    public void reservePark() {
        // Reads the user from preferences at call time instead of caching it, so a login just
        // completed counts at once.
        if (User.Info.isLogin(PreferenceUtils.getUser((Context) view))) {
            view.openReserve();
        } else {
            PhoneCheckActivity.launch((Context) view);
        }
    }
}
