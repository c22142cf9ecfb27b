// Stand-in for Google Maps (a renderer that needs Play services; getMapAsync hands the map over later, on the main thread).
// A marker is an image on the map view: tapping it calls the map's marker listener, and showInfoWindow
// puts the map's info window adapter's view on the map.
package com.google.android.gms.maps.model;

import android.view.View;
import android.widget.ImageView;

public final class Marker {

    public interface Host {
        void onMarkerTapped(Marker marker);

        void showInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        void place(Marker marker);
    }

    public final ImageView view;
    private final Host host;
    private LatLng position;
    private Object tag;

    public Marker(ImageView view, Host host, MarkerOptions options) {
        this.view = view;
        this.host = host;
        this.position = options.position;
        if (options.icon != null) {
            view.setImageResource(options.icon.resourceId);
        }
        view.setRotation(options.rotation);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Marker.this.host.onMarkerTapped(Marker.this);
            }
        });
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.place(this);
    }

    public void setRotation(float rotation) {
        view.setRotation(rotation);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }
}
