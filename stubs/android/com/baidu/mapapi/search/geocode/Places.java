// Part of the Baidu geocoder and location stand-ins: the small place list they answer from in
// place of Baidu's servers. A point takes the district whose centre is nearest, within 30 km.
package com.baidu.mapapi.search.geocode;

public final class Places {
    // province, city, district, latitude, longitude (bd09ll)
    private static final Object[][] PLACES = {
            {"四川省", "成都市", "青羊区", 30.6741, 104.0622},
            {"四川省", "成都市", "锦江区", 30.6571, 104.0875},
            {"四川省", "成都市", "武侯区", 30.6424, 104.0495},
            {"四川省", "成都市", "金牛区", 30.6975, 104.0599},
            {"四川省", "成都市", "成华区", 30.6668, 104.1092},
            {"四川省", "成都市", "高新区", 30.5837, 104.0658},
            {"北京市", "北京市", "东城区", 39.9350, 116.4226},
            {"北京市", "北京市", "西城区", 39.9183, 116.3721},
    };

    /** Returns {province, city, district} of the nearest place, or null if none is within 30 km. */
    public static String[] find(double latitude, double longitude) {
        Object[] best = null;
        double bestKm = 30;
        for (Object[] p : PLACES) {
            double dLat = Math.toRadians((double) p[3] - latitude);
            double dLng = Math.toRadians((double) p[4] - longitude) * Math.cos(Math.toRadians(latitude));
            double km = 6371 * Math.hypot(dLat, dLng);
            if (km < bestKm) {
                bestKm = km;
                best = p;
            }
        }
        return best == null ? null : new String[]{(String) best[0], (String) best[1], (String) best[2]};
    }
}
