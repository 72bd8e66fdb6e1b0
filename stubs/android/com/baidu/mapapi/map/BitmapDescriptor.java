// Stand-in for the Baidu map SDK's BitmapDescriptor: the marker image, by drawable resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        resourceId = 0;
    }
}
