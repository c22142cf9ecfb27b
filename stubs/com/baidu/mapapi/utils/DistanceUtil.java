// Stand-in for the Baidu map SDK (a native renderer served by no registry).
package com.baidu.mapapi.utils;

import com.amap.api.maps.AMapUtils;
import com.baidu.mapapi.model.LatLng;

public final class DistanceUtil {

    private DistanceUtil() {
    }

    /** Great-circle distance in metres. */
    public static double getDistance(LatLng a, LatLng b) {
        return AMapUtils.calculateLineDistance(new com.amap.api.maps.model.LatLng(a.latitude, a.longitude),
                new com.amap.api.maps.model.LatLng(b.latitude, b.longitude));
    }
}
