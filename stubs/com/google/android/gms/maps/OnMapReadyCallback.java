// Stand-in for Google Maps (a renderer that needs Play services; getMapAsync never calls back here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
