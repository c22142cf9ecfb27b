// Stand-in for the map part of the AMap SDK (a native GL renderer; its served 3dmap lacks the privacy calls).
// A marker is an image on the map view; tapping it calls the map's marker listener.
package com.amap.api.maps.model;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {

    public interface Host {
        void onMarkerTapped(Marker marker);
    }

    public final ImageView view;
    private final Host host;
    private LatLng position;
    private Animation animation;

    public Marker(ImageView view, Host host, MarkerOptions options) {
        this.view = view;
        this.host = host;
        position = options.position;
        setIcon(options.icon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Marker.this.host.onMarkerTapped(Marker.this);
            }
        });
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon != null && icon.bitmap != null) {
            view.setImageBitmap(icon.bitmap);
        } else if (icon != null) {
            view.setImageResource(icon.resourceId);
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotateAngle() {
        return view.getRotation();
    }

    public void setRotateAngle(float angle) {
        view.setRotation(angle);
    }

    public void setObject(Object object) {
    }

    public void setInfoWindowEnable(boolean enable) {
    }

    /** No info window adapter is set on this map, so no window shows. */
    public void showInfoWindow() {
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        view.setRotation(animation.to);
        return true;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
