// Stand-in for the Baidu map SDK (a native renderer served by no registry).
// A marker is an image on the map view; tapping it calls the map's marker listener.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    public final ImageView view;
    private LatLng position;

    Marker(ImageView view, MarkerOptions options) {
        this.view = view;
        position = options.position;
        view.setAlpha(options.alpha);
        if (options.icon != null) {
            view.setImageResource(options.icon.resourceId);
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotate(float rotate) {
        view.setRotation(rotate);
    }
}
