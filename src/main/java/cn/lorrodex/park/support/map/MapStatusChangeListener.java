/*
 * Reports the finished map centre to the controller's centre listener and starts a reverse geocode
 * of that centre after every pan, zoom or animation.
 */
package cn.lorrodex.park.support.map;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

import cn.lorrodex.park.support.listener.MapStatusChangeAdapter;

class MapStatusChangeListener extends MapStatusChangeAdapter {
    final BaseMapController controller;

    /* package */ MapStatusChangeListener(BaseMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (controller.mapCenterListener != null) {
            controller.mapCenterListener.onCenterChanged(String.valueOf(status.target.latitude), String.valueOf(status.target.longitude));
        }
        // Runs even without a centre listener, because the geocode result goes to the controller's
        // own geo listener.
        controller.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
    }
}
