// Stand-in for the map part of the AMap SDK (a native GL renderer; its served 3dmap lacks the privacy calls).
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {

    public void setPoints(List<LatLng> points) {
    }
}
