// Stand-in for Google Maps (a renderer that needs Play services; getMapAsync hands the map over later, on the main thread).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
