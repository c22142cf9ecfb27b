// Stand-in for Google Maps (a renderer that needs Play services; getMapAsync hands the map over later, on the main thread).
// The map keeps its camera, markers (images on the map view) and listeners.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Google's map, a map tap reports the camera target instead of the tapped point, and camera
 * moves apply at once even when animated. A polyline is returned but never drawn.
 */
public class GoogleMap implements Marker.Host {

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

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    public final List<Marker> markers = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private Marker infoWindowMarker;
    private View infoWindow;
    public LatLng cameraTarget = new LatLng(0, 0);
    public float zoom = 10;
    public float maxZoom = 21;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInfoWindow();
                if (mapClickListener != null) {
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
        place(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        // Only the centre of the bounds is used and the zoom stays, whereas Google's
        // newLatLngBounds also zooms so the bounds fit the view.
        if (update.bounds != null) {
            cameraTarget = update.bounds.getCenter();
        }
        if (update.zoom >= 0) {
            zoom = Math.min(update.zoom, maxZoom);
        }
        for (Marker marker : markers) {
            place(marker);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void clear() {
        hideInfoWindow();
        for (Marker marker : markers) {
            mapView.removeView(marker.view);
        }
        markers.clear();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMaxZoomPreference(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    @Override
    public void onMarkerTapped(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    @Override
    public void showInfoWindow(Marker marker) {
        if (infoWindowAdapter == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view != infoWindow) {
            hideInfoWindow();
            if (view != null) {
                // The view is added at the map view's top-left, not above the marker as Google's
                // info window is.
                mapView.addView(view);
            }
        }
        infoWindow = view;
        infoWindowMarker = view == null ? null : marker;
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return infoWindowMarker == marker;
    }

    /** Puts the marker's image where its position falls, seen from the camera (256-pixel Mercator tiles). */
    @Override
    public void place(Marker marker) {
        if (marker.getPosition() == null) {
            return;
        }
        double scale = 256 * Math.pow(2, zoom) / 360;
        // The image's top-left corner lands on the position, while Google's default marker anchor
        // is its bottom centre.
        marker.view.setTranslationX((float) ((marker.getPosition().longitude - cameraTarget.longitude) * scale + mapView.getWidth() / 2.0));
        marker.view.setTranslationY((float) ((mercatorY(cameraTarget.latitude) - mercatorY(marker.getPosition().latitude)) * scale + mapView.getHeight() / 2.0));
    }

    private static double mercatorY(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }
}
