// Stand-in for the Baidu location SDK's LocationClient (the real one uses native code and Baidu's
// servers). Fixes come from Android's LocationManager, so a run sets the location as a device
// would: the GPS provider when the option opens GPS (except in battery-saving mode), the network
// provider otherwise, every scanSpan ms. Coordinates are passed on as the provider gives them;
// the city comes from the stand-in's place list when the option asks for the address. Without a
// location permission no fix is delivered.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener updates = this::deliver;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        started = true;
        String provider = option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) handler.post(() -> deliver(last));
    }

    public void stop() {
        if (!started) return;
        started = false;
        handler.removeCallbacksAndMessages(null);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    public void restart() {
        stop();
        start();
    }

    private void deliver(Location fix) {
        String[] place = option.isNeedAddress ? Places.find(fix.getLatitude(), fix.getLongitude()) : null;
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(),
                place == null ? null : place[1]);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
