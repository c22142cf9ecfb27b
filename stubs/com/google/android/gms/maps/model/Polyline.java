// Stand-in for Google Maps (a renderer that needs Play services; getMapAsync hands the map over later, on the main thread).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    public void setPoints(List<LatLng> points) {
    }
}
