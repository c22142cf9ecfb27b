// Stand-in for the map part of the AMap SDK (a native GL renderer; its served 3dmap lacks the privacy calls).
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {

    private SpatialRelationUtil() {
    }

    /** The point of the line nearest to the given one, with the index of the segment it lies on. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        Pair<Integer, LatLng> best = Pair.create(0, points.get(0));
        double bestDistance = distance2(points.get(0), point);
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i), b = points.get(i + 1);
            double dx = b.longitude - a.longitude, dy = b.latitude - a.latitude;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : ((point.longitude - a.longitude) * dx + (point.latitude - a.latitude) * dy) / len;
            t = Math.max(0, Math.min(1, t));
            LatLng p = new LatLng(a.latitude + t * dy, a.longitude + t * dx);
            double d = distance2(p, point);
            if (d < bestDistance) {
                bestDistance = d;
                best = Pair.create(i, p);
            }
        }
        return best;
    }

    private static double distance2(LatLng a, LatLng b) {
        double dx = a.longitude - b.longitude, dy = a.latitude - b.latitude;
        return dx * dx + dy * dy;
    }
}
