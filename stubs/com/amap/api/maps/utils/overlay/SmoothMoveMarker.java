// Stand-in for the map part of the AMap SDK (a native GL renderer; its served 3dmap lacks the privacy calls).
// Moves a marker along its points, evenly over the total duration (seconds).
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AMap's overlay, which glides the marker smoothly along the line, this one jumps from
 * point to point, one jump per step.
 */
public class SmoothMoveMarker {

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor descriptor;
    private Marker marker;
    private int totalDuration = 10;
    private int index;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        index = 0;
        if (!points.isEmpty()) {
            if (marker == null) {
                marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor));
            }
            marker.setPosition(points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
    }

    public void setVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public LatLng getPosition() {
        return marker == null ? null : marker.getPosition();
    }

    public void startSmoothMove() {
        if (points.size() < 2) {
            return;
        }
        final long step = Math.max(1, totalDuration * 1000L / (points.size() - 1));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index + 1 < points.size()) {
                    index++;
                    marker.setPosition(points.get(index));
                    handler.postDelayed(this, step);
                }
            }
        }, step);
    }
}
