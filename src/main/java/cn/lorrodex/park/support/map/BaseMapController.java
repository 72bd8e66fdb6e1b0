/*
 * Wraps a Baidu MapView with location tracking, reverse geocoding and the marker icons that
 * subclasses use to draw parks. The constructor wires up three things: a LocationClient that
 * delivers bd09ll fixes once a second, a GeoCoder whose results go to MapReverseGeoListener, and a
 * MapStatusChangeListener that reports and geocodes the new centre after each pan or zoom. Every
 * fix writes ParkApplication's static coordinates, which moveToCurrentLocation and the navigation
 * button read later. Only the first fix centres the map and notifies both listeners. Fixes arrive
 * only after startLocation, restartLocation or resume is called.
 */
package cn.lorrodex.park.support.map;

import android.content.Context;
import android.text.TextUtils;

import cn.lorrodex.park.R;
import cn.lorrodex.park.application.ParkApplication;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

import java.util.List;

public abstract class BaseMapController {

    /**
     * Protected so subclasses and the click listeners in this package can inflate views and start
     * activities with it.
     */
    protected Context context;
    /**
     * Set to null by destroy; pause, resume and the location callback check for null, so map-view
     * calls after destroy are skipped.
     */
    private MapView mapView;

    BaiduMap baiduMap;

    private LocationClient locationClient;
    /**
     * Stays true until the first fix and is never reset. Later fixes, one per second, therefore do
     * not pull the camera away from wherever the user has panned.
     */
    private boolean firstLocate = true;

    /**
     * Shared with MapStatusChangeListener, which reverse-geocodes the new centre after each map
     * move.
     */
    GeoCoder geoCoder;

    /**
     * Zoom level used by every camera move in this class. Call setZoom before moving to change it.
     */
    private float zoom = 17.0f;

    /**
     * Package-private so MapStatusChangeListener can report centre changes through the same
     * listener.
     */
    MapCenterChangedListener mapCenterListener;
    private CityPositionedListener cityPositionedListener;

    /**
     * Decoded once and shared by all markers. destroy recycles them, so markers must not be drawn
     * afterwards.
     */
    BitmapDescriptor shareIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_light_share);
    BitmapDescriptor recommendIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_light_recommend);
    BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_light_default);

    BaseMapController(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        this.mapView.showZoomControls(false);
        this.mapView.showScaleControl(false);

        baiduMap = mapView.getMap();
        // Turns on the location layer so that setMyLocationData in the listener draws the position
        // and its accuracy circle.
        baiduMap.setMyLocationEnabled(true);

        // 定位初始化
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        // Address data is required for location.getCity() in the listener to return the city.
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // bd09ll matches the map's own coordinates, so fixes can be used as LatLng targets without
        // conversion.
        option.setCoorType("bd09ll");
        // A 1 * 1000 ms scan span makes the client report a fix every second while it runs.
        option.setScanSpan(1 * 1000);
        locationClient.setLocOption(option);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new MapReverseGeoListener(this));
        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
    }

    /**
     * Keeps a single listener; a second call replaces the first.
     */
    public void addOnCityPositionedListener(CityPositionedListener cityPositionedListener) {
        this.cityPositionedListener = cityPositionedListener;
    }

    public void addOnMapCenterChangedListener(MapCenterChangedListener mapCenterListener) {
        this.mapCenterListener = mapCenterListener;
    }

    /**
     * Stops updates and hides the location layer. resume switches both back on.
     */
    public void stopLocating() {
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
    }

    /**
     * Releases the geocoder, map view and icons. The controller should not be used after this
     * call.
     */
    public void destroy() {
        geoCoder.destroy();
        // 退出时销毁地图
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }

        shareIcon.recycle();
        recommendIcon.recycle();
        defaultIcon.recycle();
    }

    public void pause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void restartLocation() {
        locationClient.restart();
    }

    /**
     * Restarts locating even if stopLocating was called earlier, then re-enables the location
     * layer before resuming the view.
     */
    public void resume() {
        locationClient.restart();
        baiduMap.setMyLocationEnabled(true);
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void startLocation() {
        locationClient.start();
    }

    void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Takes a raw list so each subclass decides what its elements are and how they are drawn.
     */
    public abstract void updateMarkers(List markers);

    /**
     * Targets the last fix that MyLocationListener stored in ParkApplication, at the current zoom.
     */
    public void moveToCurrentLocation() {
        LatLng ll = new LatLng(ParkApplication.latitude, ParkApplication.longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(zoom);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    public void moveToLatLng(String latitude, String longitude) {
        // Empty or null strings are ignored. Non-numeric text such as "abc" makes parseDouble
        // throw, while "31.2" and "121.5" animate to that point.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) return;
        LatLng ll = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(zoom);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive after destroy are ignored, because mapView is null by then.
            if (mapView == null) return;
            // Every fix updates the shared coordinates, even after the first one.
            ParkApplication.latitude = location.getLatitude();
            ParkApplication.longitude = location.getLongitude();
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(data);

            if (firstLocate) {
                firstLocate = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(zoom);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // Geocoding the first fix lets the geo listener fill in district and city before
                // the user moves the map.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

                if (mapCenterListener != null) {
                    // Coordinates are sent as strings; for example, 31.23 becomes "31.23".
                    mapCenterListener.onCenterChanged(String.valueOf(ParkApplication.latitude),
                            String.valueOf(ParkApplication.longitude));
                }
                if (cityPositionedListener != null) {
                    // The city is available only because the option set isNeedAddress to true.
                    cityPositionedListener.onCityPositioned(location.getCity());
                }
            }
        }
    }

    /**
     * Called once, with the city of the first fix.
     */
    public interface CityPositionedListener {
        void onCityPositioned(String city);
    }

    /**
     * 地图回调接口
     */
    public interface MapCenterChangedListener {
        // 地图中心点改变
        void onCenterChanged(String latitude, String longitude);

        // 地图行政区域改变
        void onDistrictChanged(String district);

        // 地图所属的城市改变
        void onCityChanged(String city);
    }
}
