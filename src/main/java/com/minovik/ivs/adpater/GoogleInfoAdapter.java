/*
 * Supplies a custom Google Maps info window for markers whose tag is a LocationBean. One view is
 * inflated on first use and reused for every marker. render fills it with the bean's GPS time,
 * speed, binding name and coordinates, plus the organisation name and online text fixed at
 * construction.
 */
package com.minovik.ivs.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minovik.ivs.R;
import com.minovik.ivs.bean.LocationBean;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class GoogleInfoAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;
    /**
     * Shared across all markers, so each render overwrites whatever the previous marker wrote.
     */
    View infoWindow = null;
    private String orgname;
    private String online;
    public GoogleInfoAdapter(Context context,String orgname,String online) {
        this.context = context;
        this.orgname = orgname;
        this.online=online;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (null == infoWindow) {
            infoWindow = LayoutInflater.from(context).inflate(R.layout.info_map, null);
        }
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    public void render(Marker marker, View view) {
        // The tag must be the LocationBean attached when the marker was added; a tag of any other
        // type throws ClassCastException.
        LocationBean locationBean=(LocationBean)marker.getTag();

        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvSpeed = view.findViewById(R.id.tv_speed);
        TextView tvState = view.findViewById(R.id.tv_status);
        TextView tvReferencelocation = view.findViewById(R.id.tv_referencelocation);
        TextView tvSubsidiaryorgan = view.findViewById(R.id.tv_subsidiary_organ);
        TextView tvdeviceid = view.findViewById(R.id.tv_deviceid);
        TextView tvLatlng = view.findViewById(R.id.tv_latlng);

        tvTime.setText(locationBean.getGpsTime());
        tvSpeed.setText(locationBean.getSpeed()+"Km/h");
        tvState.setText(online);
        tvSubsidiaryorgan.setText(orgname);
        // Concatenating with "" turns a null binding name into the text "null" instead of failing.
        tvdeviceid.setText(""+locationBean.getBindingName());
        tvLatlng.setText(locationBean.getLatitude()+","+locationBean.getLongitude());
    }
}
