package cn.lorrodex.park.support.map;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * Reports the district and city of a reverse-geocoded map centre. A point with no address is
 * ignored, so the last district stays shown.
 */
class MapReverseGeoListener implements OnGetGeoCoderResultListener {
    final BaseMapController controller;

    /* package */ MapReverseGeoListener(BaseMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || controller.mapCenterListener == null) {
            return;
        }
        controller.mapCenterListener.onDistrictChanged(result.getAddressDetail().district);
        controller.mapCenterListener.onCityChanged(result.getAddressDetail().city);
    }
}
