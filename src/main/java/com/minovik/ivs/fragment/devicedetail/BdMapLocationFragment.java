package com.minovik.ivs.fragment.devicedetail;

import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minovik.ivs.R;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.base.BaseFragment;
import com.minovik.ivs.bean.LocationBean;
import com.minovik.ivs.utils.CommUtils;
import com.minovik.lib.base.sdk.IscanMcSdkListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 百度地图展示设备位置
 */
public class BdMapLocationFragment extends BaseFragment {
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private Marker marker;
    private final List<LatLng> points = new ArrayList<>();
    private final Gson gson = new Gson();
    private boolean isInit = false;
    private boolean isStopLocation = false;

    private TextView tv_id, tv_parent, tv_gpstime, tv_gpslocation, tv_isonlion, tv_locationstatus, tv_speed,
            tv_direction, tv_lastlocation, tv_locationmsg;
    private LinearLayout top_lin;

    private String vid;
    private String orgname;

    public static BdMapLocationFragment newInstance(String id, String orgname, int online) {
        BdMapLocationFragment fragment = new BdMapLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vid", id);
        bundle.putString("orgname", orgname);
        bundle.putInt("online", online);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_location;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mapView = findView(R.id.mapview);
        tv_id = findView(R.id.tv_id);
        tv_parent = findView(R.id.tv_parent);
        tv_gpstime = findView(R.id.tv_gpstime);
        tv_gpslocation = findView(R.id.tv_gpslocation);
        tv_isonlion = findView(R.id.tv_isonlion);
        tv_locationstatus = findView(R.id.tv_locationstatus);
        tv_speed = findView(R.id.tv_speed);
        tv_direction = findView(R.id.tv_direction);
        tv_lastlocation = findView(R.id.tv_lastlocation);
        tv_locationmsg = findView(R.id.tv_locationmsg);
        top_lin = findView(R.id.top_lin);
        mapView.onCreate(mActivity, savedInstanceState);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMaxAndMinZoomLevel(19, 3);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker m) {
                top_lin.setVisibility(top_lin.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return true;
            }
        });
        if (getArguments() != null) {
            vid = getArguments().getString("vid");
            orgname = getArguments().getString("orgname");
        }
        getCarLocation();
        isInit = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        mHandler.removeMessages(1);
        isInit = false;
    }

    private void getCarLocation() {
        if (mcSdk == null) {
            return;
        }
        mcSdk.getCarLocation(vid, new IscanMcSdkListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    LocationBean location = gson.fromJson(((JsonObject) o).toString(), LocationBean.class);
                    if (location != null) {
                        createMarker(location);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessageDelayed(1, 10000);
            }

            @Override
            public void onFailure(Object o) {
                mHandler.sendEmptyMessageDelayed(1, 10000);
            }
        });
    }

    /**
     * GPS坐标转成百度坐标后更新marker和轨迹线
     */
    private void createMarker(LocationBean loc) {
        LatLng latLng = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(loc.getLatitude(), loc.getLongitude())).convert();
        points.add(latLng);
        if (marker == null) {
            loc.setAddress(getString(R.string.status_fetching_location));
            marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(latLng).flat(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
        } else {
            marker.setPosition(latLng);
            if (points.size() > 1) {
                baiduMap.addOverlay(new PolylineOptions().width(10).color(Color.argb(255, 65, 105, 225))
                        .points(points.subList(points.size() - 2, points.size())));
            }
        }
        marker.setRotate(loc.getDirection());
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng), 500);
        updateUI(loc);
        getAddress(loc.getLatitude(), loc.getLongitude());
    }

    private void updateUI(LocationBean loc) {
        top_lin.setVisibility(View.VISIBLE);
        tv_parent.setText(getString(R.string.label_organization) + "：" + loc.getDepartName());
        String address = loc.getAddress() != null && !"null".equals(loc.getAddress()) ? loc.getAddress() : "";
        tv_locationmsg.setText(getString(R.string.label_reference_position) + "：" + address);
        tv_id.setText(getString(R.string.label_device_number) + "：" + loc.getBindingName());
        boolean online = "1".equals(loc.getOnline());
        DeviceDetailActivity.isonlien = online;
        tv_isonlion.setText(getString(online ? R.string.status_online : R.string.status_offline));
        tv_isonlion.setTextColor(getContext().getColor(online ? R.color.grey_location : R.color.select_title_text));
        String position = loc.getLatitude() + (loc.getLatitudeType() == null ? "" : loc.getLatitudeType()) + ","
                + loc.getLongitude() + (loc.getLongitudeType() == null ? "" : loc.getLongitudeType());
        if (1 == loc.getStatus() && online) {
            tv_locationstatus.setText(getString(R.string.status_located));
            tv_locationstatus.setTextColor(getContext().getColor(R.color.grey_location));
            tv_gpstime.setText(getText(R.string.label_gps_time) + "：" + loc.getGpsTime());
            tv_speed.setText(getText(R.string.label_speed) + "：" + loc.getSpeed() + "Km/h");
            tv_direction.setText(getString(R.string.label_direction) + "：" + CommUtils.getOrientation(loc.getDirection() + ""));
            tv_lastlocation.setText(getString(R.string.label_gps_coordinate) + "：" + position);
            tv_gpslocation.setText(getString(R.string.label_last_position) + "：/");
        } else {
            tv_locationstatus.setText(getString(R.string.status_not_located));
            tv_locationstatus.setTextColor(getContext().getColor(online ? R.color.red_unknownlocation : R.color.select_title_text));
            boolean never = loc.getLatitude() == 0d && loc.getLongitude() == 0d;
            tv_lastlocation.setText(getString(R.string.label_last_position) + "：" + (never ? "/" : position));
        }
    }

    private void getAddress(final double latitude, final double longitude) {
        if (mActivity == null) {
            return;
        }
        new Thread(() -> {
            try {
                List<Address> addresses = new Geocoder(mActivity, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty() && mActivity != null) {
                    String line = addresses.get(0).getAddressLine(0);
                    mActivity.runOnUiThread(() -> tv_locationmsg.setText(getString(R.string.label_reference_position) + "：" + line));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !isStopLocation) {
                getCarLocation();
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isStopLocation = hidden;
        if (hidden) {
            mHandler.removeMessages(1);
        } else if (isInit) {
            mHandler.sendEmptyMessageDelayed(1, 10000);
        }
    }
}
