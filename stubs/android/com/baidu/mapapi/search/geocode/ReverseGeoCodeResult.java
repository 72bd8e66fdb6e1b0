// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address of a point, looked up in
// the stand-in's place list; a point far from every place is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(LatLng location) {
        String[] place = Places.find(location.latitude, location.longitude);
        addressDetail = place == null ? null : new AddressComponent(place[0], place[1], place[2]);
        if (place == null) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public final String province;
        public final String city;
        public final String district;

        AddressComponent(String province, String city, String district) {
            this.province = province;
            this.city = city;
            this.district = district;
        }
    }
}
