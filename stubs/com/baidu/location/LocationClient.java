// Stand-in for the Baidu location SDK (served by no registry): the phone position comes from the platform LocationManager.
// start() reports the platform's last known position once, in the coordinate type the option asks for.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions come from the platform's last known fix, and only "bd09ll" is converted. Any other
 * type, the default "gcj02" included, carries the platform's WGS-84 degrees, where Baidu's client
 * would give GCJ-02.
 */
public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (last == null) {
            return;
        }
        double lat = last.getLatitude(), lng = last.getLongitude();
        if ("bd09ll".equals(option.coorType)) {
            LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
            lat = bd.latitude;
            lng = bd.longitude;
        }
        int type = LocationManager.GPS_PROVIDER.equals(last.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        BDLocation location = new BDLocation(lat, lng, last.getAccuracy(), option.coorType, type);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * Empty here, since nothing keeps running after start().
     */
    public void stop() {
    }
}
