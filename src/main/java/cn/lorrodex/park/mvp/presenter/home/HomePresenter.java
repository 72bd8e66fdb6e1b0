/*
 * Drives the home map screen. It wraps the MapView in a MarkerOverlay and listens for map-center,
 * city and district changes; on each location or center update it searches parks by unit price or
 * by distance, as sortByUnitPrice says. Login-only actions (drawer, my park, reserve info, park
 * fees) send a logged-out user to PhoneCheckActivity; most of them check the cached user field,
 * which loadUser refreshes from preferences, so loadUser must run first to reflect the stored
 * user. Each request kind keeps its newest observer in a field that interruptHttpRequest disposes.
 */
package cn.lorrodex.park.mvp.presenter.home;

import android.content.Context;

import cn.lorrodex.park.entity.Marquee;
import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.entity.ReserveInfo;
import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.entity.User;
import cn.lorrodex.park.mvp.contract.home.HomeContract;
import cn.lorrodex.park.mvp.contract.home.HomeView;
import cn.lorrodex.park.mvp.view.activity.home.AroundParkActivity;
import cn.lorrodex.park.mvp.view.activity.login.PhoneCheckActivity;
import cn.lorrodex.park.network.ApiClient;
import cn.lorrodex.park.network.ResponseObserver;
import cn.lorrodex.park.network.RxTransformers;
import cn.lorrodex.park.support.map.BaseMapController;
import cn.lorrodex.park.support.map.MarkerOverlay;
import cn.lorrodex.park.util.PreferenceUtils;

import com.baidu.mapapi.map.MapView;

import java.util.List;

/**
 * sortByUnitPrice decides, for every location or map-center update, whether the parks come sorted by
 * unit price (searchParksByUnitPrice) or by distance (searchParks).
 */
public class HomePresenter implements HomeContract.Presenter, BaseMapController.MapCenterChangedListener, BaseMapController.CityPositionedListener {

    HomeView view;
    /**
     * Built in the constructor; the map pause, resume, destroy, stop and relocate calls all
     * forward to it.
     */
    BaseMapController mapView;

    /**
     * parkListRequest and nearbyParksRequest are each assigned by several methods, so each new
     * search replaces the reference and only the newest is disposed on interrupt.
     */
    private ResponseObserver<Marquee> marqueeRequest;
    private ResponseObserver<List<Park>> parkListRequest;
    private ResponseObserver<List<Park>> nearbyParksRequest;
    private ResponseObserver<List<TempParkFee>> parkFeeRequest;
    private ResponseObserver<ReserveInfo> reserveInfoRequest;
    private ResponseObserver<Void> pushRequest;

    /**
     * Set by onDistrictChanged and passed on by openAroundParks; null until the first district
     * callback.
     */
    private String city;
    /**
     * Strings from the last updateUserLocation or onCenterChanged; null before either runs, and
     * setSortByUnitPrice and openAroundParks still use them then.
     */
    String latitude, longitude;
    /**
     * Snapshot taken in loadUser; the isUserLoggedIn and isUserLoggedOut checks compare it with
     * preferences to detect a login change since the last snapshot.
     */
    private User user;
    /**
     * False means searches go by distance until setSortByUnitPrice(true) is called.
     */
    private boolean sortByUnitPrice = false;

    public HomePresenter(HomeView homeView, MapView mapView) {
        this.view = homeView;
        // homeView is cast to Context, so the view must be one; the presenter then registers for
        // both the center and the city callbacks.
        this.mapView = new MarkerOverlay((Context) homeView, mapView);
        this.mapView.addOnMapCenterChangedListener(this);
        this.mapView.addOnCityPositionedListener(this);
    }

    @Override
    public void bindPushRelationShip() {
        // Unlike the other gates, this one reads the user from preferences, so it works before
        // loadUser has run.
        if (User.Info.isLogin(PreferenceUtils.getUser((Context) view))) {
            pushRequest = new HomeSilentCallback(this, (Context) view);
            ApiClient.getInstance().getApiService().registerPushId(1, PreferenceUtils.getUser((Context) view).getUserId(), PreferenceUtils.getRegistrationId((Context) view), 1).compose(RxTransformers.applyIoToMain()).subscribe(pushRequest);
        }
    }

    @Override
    public void loadUser() {
        // Recenters only when the login state changed since the last snapshot: on the first call
        // with a stored user, user is null and preferences hold one, so it recenters; with nobody
        // logged in both are null and it does not.
        if (isUserLoggedIn() || isUserLoggedOut()) {
            mapView.moveToCurrentLocation();
        }
        // The snapshot is refreshed only after the comparison above, which needs the old value.
        user = PreferenceUtils.getUser((Context) view);
        if (User.Info.isLogin(user)) {
            view.showUser(user);
            // The drawer is locked only for a logged-out user.
            view.setDrawerLocked(false);
        } else {
            view.clearUser();
            view.setDrawerLocked(true);
            // The logged-out path also removes payment cards, besides clearing the user and
            // locking the drawer.
            view.removePaymentCards();
        }
    }

    @Override
    public void openDrawer() {
        if (User.Info.isLogin(user)) {
            view.openDrawer();
        } else {
            PhoneCheckActivity.launch((Context) view);
        }
    }

    @Override
    public void fetchReserveInfo() {
        // Login is judged by the cached user, while the id is read fresh from preferences.
        if (User.Info.isLogin(user)) {
            reserveInfoRequest = new ReserveCallback(this, (Context) view);
            ApiClient.getInstance().getApiService().getReserveInfo(PreferenceUtils.getUser((Context) view).getUserId()).compose(RxTransformers.applyIoToMain()).subscribe(reserveInfoRequest);
        } else {
            PhoneCheckActivity.launch((Context) view);
        }
    }

    @Override
    public void openMyPark() {
        if (User.Info.isLogin(user)) {
            view.openMyPark();
        } else {
            PhoneCheckActivity.launch((Context) view);
        }
    }

    @Override
    public void interruptHttpRequest() {
        // Disposes the newest observer of each of the six request kinds that has been created.
        if (marqueeRequest != null)
            marqueeRequest.getDisposable().dispose();
        if (parkListRequest != null)
            parkListRequest.getDisposable().dispose();
        if (parkFeeRequest != null)
            parkFeeRequest.getDisposable().dispose();
        if (nearbyParksRequest != null)
            nearbyParksRequest.getDisposable().dispose();
        if (reserveInfoRequest != null)
            reserveInfoRequest.getDisposable().dispose();
        if (pushRequest != null)
            pushRequest.getDisposable().dispose();
    }

    @Override
    public void startLocation() {
        mapView.startLocation();
    }

    @Override
    public void openAroundParks() {
        // Hands over the latest city, coordinates and sort mode.
        AroundParkActivity.start((Context) view, city, latitude, longitude, sortByUnitPrice);
    }

    @Override
    public void mapDestroy() {
        mapView.destroy();
    }

    @Override
    public void mapPause() {
        mapView.pause();
    }

    @Override
    public void mapResume() {
        mapView.resume();
    }

    @Override
    public void mapStop() {
        mapView.stopLocating();
    }

    @Override
    public void reLocation() {
        mapView.restartLocation();
    }

    /**
     * True when a snapshot exists but preferences now return null, meaning the user logged out
     * since loadUser.
     */
    private boolean isUserLoggedOut() {
        return user != null && PreferenceUtils.getUser((Context) view) == null;
    }

    /**
     * True when there was no snapshot but preferences now hold a user, meaning the user logged in
     * since loadUser.
     */
    private boolean isUserLoggedIn() {
        return user == null && PreferenceUtils.getUser((Context) view) != null;
    }

    @Override
    public void onCityChanged(String sign) {
        view.showTip(sign);
    }

    @Override
    public void moveToCurrentLocation() {
        // Recentering also refreshes fees with isVisible false, so a logged-out user is not sent
        // to login.
        mapView.moveToCurrentLocation();
        loadParkFees(false);
    }

    @Override
    public void updateUserLocation(double latitude, double longitude) {
        // Coordinates are stored as strings, so 31.2 becomes "31.2" for the query and later calls.
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        // Branches the same way as onCenterChanged, with different callbacks; here only the
        // unit-price branch hands its callback a Context.
        if (sortByUnitPrice) {
            nearbyParksRequest = new HomeParkListCallback(this, (Context) view);
            ApiClient.getInstance().getApiService().searchParksByUnitPrice(this.latitude, this.longitude, true).compose(RxTransformers.applyIoToMain()).subscribe(nearbyParksRequest);
        } else {
            parkListRequest = new HomeParkListSilentCallback(this);
            ApiClient.getInstance().getApiService().searchParks(this.latitude, this.longitude).compose(RxTransformers.applyIoToMain()).subscribe(parkListRequest);
        }
    }

    @Override
    public void loadParkFees(boolean isVisible) {
        // A logged-in user gets all parking fees for the cached id; for a logged-out user, login
        // opens only when isVisible is true, so background refreshes stay silent.
        if (User.Info.isLogin(user)) {
            parkFeeRequest = new ParkFeeCallback(this, (Context) view, isVisible);
            ApiClient.getInstance().getApiService().getBatchParkingFee(user.getUserId()).compose(RxTransformers.applyIoToMain()).subscribe(parkFeeRequest);
        } else {
            if (isVisible) {
                PhoneCheckActivity.launch((Context) view);
            }
        }
    }

    @Override
    public void onDistrictChanged(String sign) {
        // This city is the one openAroundParks later passes on.
        city = sign;
        // Shown as the address, while onCityPositioned updates the city display.
        view.showAddress(sign);
    }

    @Override
    public void onCenterChanged(String lat, String lng) {
        latitude = lat;
        longitude = lng;
        if (sortByUnitPrice) {
            nearbyParksRequest = new HomeParkCountCallback(this);
            ApiClient.getInstance().getApiService().searchParksByUnitPrice(latitude, longitude, true).compose(RxTransformers.applyIoToMain()).subscribe(nearbyParksRequest);
        } else {
            parkListRequest = new HomeParkCountSilentCallback(this);
            ApiClient.getInstance().getApiService().searchParks(lat, lng).compose(RxTransformers.applyIoToMain()).subscribe(parkListRequest);
        }
        marqueeRequest = new MarqueeCallback(this);
        ApiClient.getInstance().getApiService().getAccessLotInfo(lat, lng).compose(RxTransformers.applyIoToMain()).subscribe(marqueeRequest);
    }

    @Override
    public void onCityPositioned(String sign) {
        view.showCity(sign);
    }

    @Override
    public void setSortByUnitPrice(boolean sortByUnitPrice) {
        // The mode is stored first so later updates keep it; the search then reruns at once with
        // the last known coordinates, which are null if no update has arrived yet.
        this.sortByUnitPrice = sortByUnitPrice;
        if (sortByUnitPrice) {
            nearbyParksRequest = new HomeParkListFullCallback(this, (Context) view);
            ApiClient.getInstance().getApiService().searchParksByUnitPrice(latitude, longitude, true).compose(RxTransformers.applyIoToMain()).subscribe(nearbyParksRequest);
        } else {
            parkListRequest = new HomeParkListQuietCallback(this, (Context) view);
            ApiClient.getInstance().getApiService().searchParks(latitude, longitude).compose(RxTransformers.applyIoToMain()).subscribe(parkListRequest);
        }
    }
}
