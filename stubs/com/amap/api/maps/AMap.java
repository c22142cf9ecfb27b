// Stand-in for the map part of the AMap SDK (a native GL renderer; its served 3dmap lacks the privacy calls).
// The map keeps its camera, markers (images on the map view) and listeners.
package com.amap.api.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Host {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final TextureMapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    public final List<Marker> markers = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    public LatLng cameraTarget = new LatLng(0, 0);
    public float zoom = 10;
    public float maxZoom = 20;

    AMap(TextureMapView mapView) {
        this.mapView = mapView;
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapClickListener != null) {
                    // The listener always gets the camera target, unlike AMap, which passes the
                    // tapped point.
                    mapClickListener.onMapClick(cameraTarget);
                }
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(new ImageView(mapView.getContext()), this, options);
        markers.add(marker);
        mapView.addView(marker.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        // The returned line draws nothing and keeps no points, unlike AMap's, which shows it on
        // the map.
        return new Polyline();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.bounds != null) {
            // Bounds only move the centre; the zoom is left as is and padding is ignored, while
            // AMap fits the zoom to the bounds.
            cameraTarget = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
        }
        if (update.zoom >= 0) {
            zoom = Math.min(update.zoom, maxZoom);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void clear() {
        for (Marker marker : markers) {
            mapView.removeView(marker.view);
        }
        markers.clear();
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /**
     * The language is ignored here, while AMap switches its map labels.
     */
    public void setMapLanguage(String language) {
    }

    public void setMaxZoomLevel(float level) {
        maxZoom = level;
        zoom = Math.min(zoom, level);
    }

    /** Turns the location layer on: the location source, if any, is asked for positions. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            // the stand-in draws no location dot, so the positions go nowhere
            locationSource.activate(location -> { });
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    @Override
    public void onMarkerTapped(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }
}
