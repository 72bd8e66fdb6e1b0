// Part of the Baidu geocoder and location stand-ins: the small place list they answer from in
// place of Baidu's servers. A point takes the district whose centre is nearest, within 30 km.
package com.baidu.mapapi.search.geocode;

public final class Places {
    // province, city, district, latitude, longitude (bd09ll)
    private static final Object[][] PLACES = {
            {"广东省", "深圳市", "福田区", 22.5410, 114.0550},
            {"广东省", "深圳市", "南山区", 22.5333, 113.9305},
            {"广东省", "深圳市", "罗湖区", 22.5485, 114.1315},
            {"四川省", "成都市", "青羊区", 30.6741, 104.0622},
            {"四川省", "成都市", "锦江区", 30.6571, 104.0875},
            {"四川省", "成都市", "武侯区", 30.6424, 104.0495},
            {"北京市", "北京市", "东城区", 39.9350, 116.4226},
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
