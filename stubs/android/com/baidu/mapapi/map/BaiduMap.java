// Stand-in for the Baidu map SDK's BaiduMap (the real one drives a native renderer). It keeps the
// map status, the my-location data, the markers and the one info window; a status change is
// reported to the listener after the current message, as the end of an animation is. Screen
// points map to coordinates at 2^(18 - zoom) metres per pixel around the centre; the info window
// is a child view of the MapView placed at its point.
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private static final double METRES_PER_DEGREE = 111320;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // The SDK's default centre and zoom before the first move.
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindow infoWindow;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) myLocationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update.status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        if (overlay instanceof Marker) markers.add((Marker) overlay);
        return overlay;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        placeInfoWindow();
    }

    /** The window's bottom centre sits yOffset pixels below its point (above it when negative). */
    private void placeInfoWindow() {
        if (infoWindow == null) return;
        View v = infoWindow.view;
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PointF p = toScreen(infoWindow.position);
        v.setTranslationX(p.x - v.getMeasuredWidth() / 2f);
        v.setTranslationY(p.y - v.getMeasuredHeight() + infoWindow.yOffset);
    }

    private void hideInfoWindow() {
        if (infoWindow != null) view.removeView(infoWindow.view);
        infoWindow = null;
    }

    public void clear() {
        markers.clear();
        hideInfoWindow();
    }

    private void changeStatus(MapStatus to, int reason) {
        MapStatus next = new MapStatus(to.target != null ? to.target : status.target,
                Float.isNaN(to.zoom) ? status.zoom : to.zoom);
        handler.post(() -> {
            status = next;
            placeInfoWindow();
            if (statusListener == null) return;
            statusListener.onMapStatusChangeStart(next);
            statusListener.onMapStatusChangeStart(next, reason);
            statusListener.onMapStatusChange(next);
            statusListener.onMapStatusChangeFinish(next);
        });
    }

    private double metresPerPixel() {
        return Math.pow(2, 18 - status.zoom);
    }

    /** A drag by (dx, dy) pixels moves the centre the opposite way. */
    void drag(float dx, float dy) {
        double m = metresPerPixel();
        LatLng t = status.target;
        changeStatus(new MapStatus(new LatLng(t.latitude + dy * m / METRES_PER_DEGREE,
                t.longitude - dx * m / (METRES_PER_DEGREE * Math.cos(Math.toRadians(t.latitude)))), status.zoom),
                OnMapStatusChangeListener.REASON_GESTURE);
    }

    private PointF toScreen(LatLng p) {
        double m = metresPerPixel();
        return new PointF((float) (view.getWidth() / 2.0 + (p.longitude - status.target.longitude) * METRES_PER_DEGREE
                * Math.cos(Math.toRadians(status.target.latitude)) / m),
                (float) (view.getHeight() / 2.0 - (p.latitude - status.target.latitude) * METRES_PER_DEGREE / m));
    }

    /** A tap within 48 pixels of a marker clicks the nearest one. */
    void tap(float x, float y) {
        double best = 48;
        Marker hit = null;
        for (Marker marker : markers) {
            PointF p = toScreen(marker.getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d < best) {
                best = d;
                hit = marker;
            }
        }
        if (hit != null && markerClickListener != null) markerClickListener.onMarkerClick(hit);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
