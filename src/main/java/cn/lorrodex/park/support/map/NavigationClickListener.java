/*
 * Starts navigation from the last fix in ParkApplication to the park's point when a popup's
 * navigation icon is tapped, after ThrottledClickListener has filtered the click. The origin is
 * read at click time, not when the listener is built.
 */
package cn.lorrodex.park.support.map;

import android.view.View;

import cn.lorrodex.park.application.ParkApplication;
import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.util.NavigationUtils;

import com.baidu.mapapi.model.LatLng;

class NavigationClickListener extends ThrottledClickListener {

    final MarkerOverlay overlay;
    final LatLng latLng;

    /* package */ NavigationClickListener(MarkerOverlay overlay, LatLng latLng) {
        this.overlay = overlay;
        this.latLng = latLng;
    }

    @Override
    protected void onThrottledClick(View v) {
        NavigationUtils.startNavigation(overlay.context, ParkApplication.latitude, ParkApplication.longitude, latLng.latitude, latLng.longitude);
    }
}
