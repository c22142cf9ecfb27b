// Stand-in for the Baidu map SDK (a native renderer served by no registry).
// The map keeps its status (target, zoom), overlays and listeners; markers are images on the map view.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Baidu's map, a map tap reports the current target rather than the tapped point, and
 * status changes apply at once even when animated. Marker images are added with no placement, so
 * they sit at the view's top-left whatever their position.
 */
public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi poi);
    }

    private final TextureMapView mapView;
    public final List<Overlay> overlays = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    public LatLng target = new LatLng(0, 0);
    public float zoom = 12;
    public float maxZoom = 21;
    public float minZoom = 3;

    BaiduMap(TextureMapView mapView) {
        this.mapView = mapView;
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick(target);
                }
            }
        });
    }

    Marker newMarker(MarkerOptions options) {
        final Marker marker = new Marker(new ImageView(mapView.getContext()), options);
        marker.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        mapView.addView(marker.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                mapView.removeView(((Marker) overlay).view);
            }
        }
        overlays.clear();
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.status.target != null) {
            target = update.status.target;
        }
        if (update.status.zoom >= 0) {
            zoom = Math.max(minZoom, Math.min(maxZoom, update.status.zoom));
        }
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setCompassEnable(boolean enable) {
    }

    public void setCompassPosition(Point position) {
    }
}
