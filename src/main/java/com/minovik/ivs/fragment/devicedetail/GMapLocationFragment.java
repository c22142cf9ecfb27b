/*
 * Shows one device's reported position on a Google map and refreshes it by polling. initView reads
 * the fragment arguments and starts the first request. Each answer is parsed into a LocationBean
 * and passed to createMarker, which moves the marker and extends the track line for that device
 * id, then fills the text labels and starts a background address lookup. After each answer,
 * handler message 1 is queued ten seconds out to request again. Hiding the fragment pauses the
 * loop and destroying it ends it, and the MapView receives the fragment's lifecycle calls.
 */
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

import com.minovik.ivs.R;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.adpater.GoogleInfoAdapter;
import com.minovik.ivs.base.BaseFragment;
import com.minovik.ivs.bean.LocationBean;
import com.minovik.ivs.utils.CommUtils;
import com.minovik.lib.base.sdk.IscanMcSdkListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 用于加载地图，展示设备位置相关的界面
 */
public class GMapLocationFragment extends BaseFragment implements OnMapReadyCallback {
    private static final String TAG = "GMapLocationFragment";
    private MapView mapView;
    private GoogleMap googleMap;
    private Map<String, Marker> markersMap;   //所有的marker，通过设备id区分
    private Gson gson = new Gson();

    private Map<String, List<LatLng>> pointsMap;    //所有的轨迹点集合
    private Map<String, Polyline> polyLinesMap;     //所有的轨迹线，通过设备id区分

    /**
     * Set at the end of initView and cleared in onDestroy; SDK callbacks check it before touching
     * the UI, and onHiddenChanged checks it before restarting the poll.
     */
    private boolean isInit = false;     //是否已经执行过initView方法

    private TextView tv_id;     //设备id
    private TextView tv_parent; //所属组织
    private TextView tv_gpstime;    //GPS时间
    private TextView tv_gpslocation;    //gps定位信息
    private TextView tv_isonlion;   //是否在线
    private TextView tv_locationstatus; //定位状态
    private TextView tv_speed;  //速度
    private TextView tv_direction;  //方向
    private TextView tv_lastlocation; //最后位置
    private TextView tv_locationmsg;  //参考位置
    private TextView tv_isonlion_test;  //device is offLine
    private TextView tv_locationstatus_test; //device is unknown loction
    private LinearLayout top_lin;

    private String vid;  //车辆id
    private String orgname;  //所属机构名称
    private String online;  //是否在线
    /**
     * Set while the fragment is hidden. Only the handler reads it, so a request already in flight
     * still queues message 1, but that message then makes no new request.
     */
    private boolean isStopLocation = false; //是否停止获取设备位置

    /**
     * The marker last tapped; createMarker compares it with the updated marker to decide whether
     * to redraw its open info window.
     */
    private Marker currentShowMarker;  //当前正在展示的marker
    /**
     * 获取当前实例
     */
    public static GMapLocationFragment newInstance(String id, String orgname, int online) {
        GMapLocationFragment fragment = new GMapLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vid", id);
        bundle.putString("orgname", orgname);
        bundle.putInt("online", online);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mapView = findView(R.id.mapview);
        tv_id = findView(R.id.tv_id);    //设备id
        tv_parent = findView(R.id.tv_parent); //所属组织
        tv_gpstime = findView(R.id.tv_gpstime);  //GPS时间
        tv_gpslocation = findView(R.id.tv_gpslocation);  //gps定位信息
        tv_isonlion = findView(R.id.tv_isonlion);  //是否在线
        tv_locationstatus = findView(R.id.tv_locationstatus);  //定位状态
        tv_speed = findView(R.id.tv_speed);  //速度
        tv_direction = findView(R.id.tv_direction);  //方向
        tv_lastlocation = findView(R.id.tv_lastlocation);  //最后位置
        tv_locationmsg = findView(R.id.tv_locationmsg);  //参考位置
        tv_isonlion_test = findView(R.id.tv_isonlion_test);  //device is offLine
        tv_locationstatus_test = findView(R.id.tv_locationstatus_test);  //device is unknown loction
        top_lin = findView(R.id.top_lin); //顶部信息布局
        // The MapView must get onCreate before getMapAsync; the callbacks below pass on resume,
        // pause, destroy and state saving in the same way.
        mapView.onCreate(savedInstanceState);
        //MapView 会在 getMapAsync() 方法返回了 GoogleMap 对象后，所有地图和图块的初始化工作即结束。
        // 此方法必须在主线程中进行调用。
        // 可以添加回调来修改地图的行为
        mapView.getMapAsync(this);
        // The three maps are created before getCarLocation, so createMarker always finds them,
        // even when the first answer arrives quickly.
        markersMap = new HashMap<>();
        pointsMap = new HashMap<>();
        polyLinesMap = new HashMap<>();
        //获取车辆Id
        if (getArguments() != null) {
            vid = getArguments().getString("vid");
            orgname = getArguments().getString("orgname");
            online = String.valueOf(getArguments().getInt("online"));
        }

        // Starts the polling loop; every later request comes from handler message 1.
        getCarLocation();   //获取设备定位信息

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
        if (polyLinesMap != null) {
            polyLinesMap.clear();
        }
        if (pointsMap != null) {
            pointsMap.clear();
        }
        if (markersMap != null) {
            markersMap.clear();
        }
        // Drops any queued poll, and clearing isInit makes an answer still in flight return before
        // it schedules another, so the loop stops after destroy.
        mHandler.removeMessages(1);
        isInit = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }
    @Override
    public int getLayoutID() {
        return R.layout.fragment_gmaplocation;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The adapter gets orgname and online as they were read from the arguments; later answers
        // do not update it.
        this.googleMap.setInfoWindowAdapter(new GoogleInfoAdapter(mActivity, orgname, online));  //设置点击marker的弹窗布局

        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                currentShowMarker = marker;
                marker.showInfoWindow();
                // Returning false keeps the map's default handling as well, which centres the
                // camera on the marker and opens its info window.
                return false;
            }
        });

        // Sets the zoom only; the camera target comes from the first marker, which animates to its
        // position.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
        //开启定位，会在屏幕上出现一个定位蓝点
        try {
            // This throws SecurityException when location permission has not been granted. It is
            // caught so the rest of the map still works, just without the blue dot.
            googleMap.setMyLocationEnabled(true);
        } catch (SecurityException se) {
            se.printStackTrace();
        }

    }

    /**
     * 获取设备位置
     */
    private void getCarLocation() {
        // With no SDK, no request is made and nothing is rescheduled, so polling never starts or
        // it stops.
        if (mcSdk == null) {
            return;
        }
        mcSdk.getCarLocation(vid, new IscanMcSdkListener() {
            @Override
            public void onSuccess(Object o) {
                // An answer that comes after the fragment is destroyed updates nothing and polls
                // no more.
                if (!isInit) {
                    return;
                }
                try {
                    // A bad payload or a null fields mismatch throws here; the catch keeps the
                    // code below running so the next poll is still queued.
                    LocationBean location = gson.fromJson(o.toString(), new TypeToken<LocationBean>() {
                    }.getType());
                    if (location != null) {
                        createMarker(location);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Polling is self-rescheduling: success or failure alike queue message 1 ten
                // seconds out, and the handler calls back in here. Returning early on a null mcSdk
                // schedules nothing, so the loop ends for good. A poll already queued (by showing
                // the tab while this request was out) is replaced, so one loop runs.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1,10000);
            }

            @Override
            public void onFailure(Object o) {
                if (!isInit) {
                    return;
                }
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1,10000);
            }
        });
    }


    /**
     * 更新/创建 marker
     */
    private void createMarker(LocationBean loc) {
        // Answers that arrive before onMapReady are dropped, and nothing is drawn; the caller
        // still schedules the next poll, so a later answer draws the marker.
        if (googleMap == null) {
            return;
        }
        // Each call adds one point. For example, the first answer stores one point and draws no
        // line. The second makes two points and creates the polyline. The third and later answers
        // replace the polyline's points with the grown list.
        LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());  //设备最新经纬度
        //找轨迹点集合，没有就创建一个
        List<LatLng> polylinePoints;
        // Points, lines and markers are all keyed by loc.getId(), so a bean with a different id
        // starts its own track rather than extending this one.
        if (pointsMap.get(loc.getId()) == null) {
            polylinePoints = new ArrayList<>();
            polylinePoints.add(latLng);
            pointsMap.put(loc.getId(), polylinePoints);
        } else {
            polylinePoints = pointsMap.get(loc.getId());
            polylinePoints.add(latLng);
        }

        //找轨迹线，有就更新，没有就创建一根，仅当轨迹点>1
        if (polyLinesMap.get(loc.getId()) != null) {    //有轨迹线
            // setPoints is handed the same list object that is stored in pointsMap, so the line
            // always reflects every point collected so far.
            polyLinesMap.get(loc.getId()).setPoints(polylinePoints);
        } else {
            if (polylinePoints.size() > 1) {
                Polyline polyline = googleMap.addPolyline(new PolylineOptions().addAll(polylinePoints).
                        width(10).
                        color(Color.argb(255, 65, 105, 225)));
                polyLinesMap.put(loc.getId(), polyline);
            }
        }

        //找marker，有就更新，没有就创建一个
        if (markersMap.get(loc.getId()) != null) { //有marker
            Marker marker = markersMap.get(loc.getId());
            marker.setPosition(latLng);
            marker.setTag(loc);
            // Rotation uses the reported direction as degrees; because the marker is flat and
            // anchored at its centre, it turns in place on the map.
            marker.setRotation(loc.getDirection());
            // Info windows are drawn once as a snapshot, so an open window for this marker is
            // shown again to re-render it with the new tag.
            if(currentShowMarker!=null && currentShowMarker.equals(marker) && currentShowMarker.isInfoWindowShown()){
                currentShowMarker.showInfoWindow();
            }
        } else {    //没有marker，创建marker
            MarkerOptions markerOptions = new MarkerOptions();
            // Only a new marker gets the fetching placeholder as its address, so the reference
            // label shows it until getAddress replies. Later beans keep whatever address the
            // server sent.
            loc.setAddress(getString(R.string.status_fetching_location));
            markerOptions.flat(true);
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
            markerOptions.position(latLng);
            markerOptions.rotation(loc.getDirection());
            Marker marker = googleMap.addMarker(markerOptions);
            marker.setTag(loc);
            markersMap.put(loc.getId(), marker);
            //移动地图，显示最新的位置
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }
        updateUI(loc);
        // The lookup runs on every update, and its reply overwrites the reference label that
        // updateUI has just set.
        getAddress(latLng);
    }

    /**
     * 更新信息UI
     *
     * @param loc 设备位置信息
     */
    private void updateUI(LocationBean loc) {
        top_lin.setVisibility(View.VISIBLE);
        tv_isonlion_test.setVisibility(View.VISIBLE);
        tv_locationstatus_test.setVisibility(View.VISIBLE);

        // The labels are rebuilt from each new bean; any label that a branch below does not set
        // keeps its text from an earlier answer.
        tv_parent.setText(getString(R.string.label_organization) + "：" + loc.getDepartName());
        // Both a real null and the literal text "null" are treated as no address, leaving only the
        // label prefix.
        if(loc.getAddress() != null && !"null".equals(loc.getAddress())) {
            tv_locationmsg.setText(getString(R.string.label_reference_position) + "：" + loc.getAddress());
        } else {
            tv_locationmsg.setText(getString(R.string.label_reference_position) + "：");
        }
        tv_id.setText(getString(R.string.label_device_number) + "：" + loc.getBindingName());

        if ("1".equals(loc.getOnline())) {
            tv_isonlion.setText(getString(R.string.status_online));
            // A static flag on DeviceDetailActivity, so every reader of it sees the state from
            // this fragment's latest answer.
            DeviceDetailActivity.isonlien = true;
            tv_isonlion.setTextColor(getContext().getColor(R.color.grey_location));
        } else {
            tv_isonlion.setText(getString(R.string.status_offline));
            DeviceDetailActivity.isonlien = false;
            tv_isonlion.setTextColor(getContext().getColor(R.color.select_title_text));
        }

        // Status 1 is treated as located; any other value falls to the not-located branch.
        if (1 == loc.getStatus()) {     //位置状态: 1已定位
            tv_lastlocation.setVisibility(View.VISIBLE);
            String lngType = loc.getLongitudeType();
            String latType = loc.getLatitudeType();
            // Online and located is the only case that fills GPS time, speed and direction; the
            // offline branch leaves those labels as they were.
            if ("1".equals(loc.getOnline())) {  //在线，且已定位
                tv_gpstime.setText(getText(R.string.label_gps_time) + "：" + loc.getGpsTime());
                tv_locationstatus.setText(getString(R.string.status_located));
                tv_speed.setText(getText(R.string.label_speed) + "：" + loc.getSpeed() + "Km/h");
                tv_direction.setText(getString(R.string.label_direction) + "：" + CommUtils.getOrientation(loc.getDirection() + ""));
                tv_locationstatus.setTextColor(getContext().getColor(R.color.grey_location));

                // The coordinate text is the number followed by its type string when there is one,
                // so a latitude of 22.5 with type T shows as "22.5T", and with a null type it
                // shows as "22.5".
                String weidu = loc.getLatitude() + (latType == null ? "" : latType);
                String jingdu = loc.getLongitude() + (lngType == null ? "" : lngType);
                tv_lastlocation.setText(getString(R.string.label_gps_coordinate) + "：" + weidu + "," + jingdu);
                tv_gpslocation.setText(getString(R.string.label_last_position) + "：/");
            } else {    //离线，且已定位
                tv_locationstatus.setText(getString(R.string.status_not_located));
                tv_locationstatus.setTextColor(getContext().getColor(R.color.select_title_text));

                String weidu = loc.getLatitude() + (latType == null ? "" : latType);
                String jingdu = loc.getLongitude() + (lngType == null ? "" : lngType);
                tv_lastlocation.setText(getString(R.string.label_last_position) + "：" + weidu + "," + jingdu);
            }
        } else {    //未定位
            tv_gpstime.setText(getText(R.string.label_gps_time) + "：/");
            tv_speed.setText(getText(R.string.label_speed) + "：/");
            tv_direction.setText(getString(R.string.label_direction) + "：/");
            tv_gpslocation.setText(getString(R.string.label_gps_coordinate) + "：" + getString(R.string.status_not_located));

            if ("1".equals(loc.getOnline())) { //在线，但未定位
                tv_locationstatus.setText(getString(R.string.status_not_located));
                tv_locationstatus.setTextColor(getContext().getColor(R.color.red_unknownlocation));
            } else {    //离线
                tv_locationstatus.setText(getString(R.string.status_not_located));
                tv_locationstatus.setTextColor(getContext().getColor(R.color.select_title_text));
            }

            tv_lastlocation.setVisibility(View.VISIBLE);
            // Exactly 0,0 for both values counts as no known position and shows "/". Any other
            // pair is printed together with the GPS time, even though the device is not located.
            if(loc.getLatitude() == 0d && loc.getLongitude() == 0d) {
                tv_lastlocation.setText(getString(R.string.label_last_position) + "：/");
            }else{
                tv_gpstime.setText(getText(R.string.label_gps_time) + "：" + loc.getGpsTime());
                String lngType = loc.getLongitudeType();
                String latType = loc.getLatitudeType();
                String weidu = loc.getLatitude() + (latType == null ? "" : latType);
                String jingdu = loc.getLongitude() + (lngType == null ? "" : lngType);
                tv_lastlocation.setText(getString(R.string.label_last_position) + "：" + weidu + "," + jingdu);
            }

        }
    }

    /**
     * 根据经纬度获取地址信息
     */
    private void getAddress(LatLng latLng) {
        // Needed as the Geocoder context and to get back to the UI thread; without an activity no
        // lookup is made.
        if (mActivity == null) {
            return;
        }
        // getFromLocation blocks on a network or service call, so it runs on a new thread for each
        // update instead of the main thread.
        new Thread(() -> {
            Geocoder geocoder = new Geocoder(mActivity, Locale.getDefault());

            try {
                // Asks for at most one match and shows the first line of its address. An empty
                // result or an IOException leaves the label as updateUI set it.
                List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    String addressLine = address.getAddressLine(0); // 完整地址
                    if (mActivity != null) {
                        // The resolved address only goes to the label; it is not written back into
                        // the LocationBean. A fragment left meanwhile shows nothing.
                        mActivity.runOnUiThread(() -> {
                            if (isAdded()) {
                                tv_locationmsg.setText(getString(R.string.label_reference_position) + "：" + addressLine);
                            }
                        });
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    };

    /**
     * A Handler with no looper argument uses the looper of the thread that constructs the
     * fragment. Its only message is 1, which starts the next location request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if(!isStopLocation) {
                    getCarLocation();
                }
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears any queued poll and sets the stop flag, so a poll that is queued again
        // later does nothing until the fragment is shown.
        if(hidden) {
            isStopLocation = true;
            mHandler.removeMessages(1);
        } else {
            isStopLocation = false;
            if(isInit) {
                // When the fragment is shown again, the first new request comes ten seconds later,
                // not at once. A request that was already running replaces this message when it
                // answers, so only one loop runs.
                mHandler.sendEmptyMessageDelayed(1,10000);
            }
        }
    }
}
