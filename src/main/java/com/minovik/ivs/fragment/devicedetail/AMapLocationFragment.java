/*
 * Shows one device's latest reported position on an AMap map and keeps it refreshed while the
 * fragment is visible. initView builds the map, reads the vid and online arguments and asks for
 * the first position. Each answer from mcSdk.getCarLocation goes to createMarker, which converts
 * the GPS point, extends the device's track, moves or creates its marker, fills the info text
 * views and starts a reverse-geocode that finishes in onRegeocodeSearched. Handler message 1
 * repeats the request every ten seconds, is paused while hidden and is cut off by onDestroy. When
 * no usable position arrives, initLocation asks the phone for a one-off fix that only recentres
 * the map.
 */
package com.minovik.ivs.fragment.devicedetail;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.minovik.ivs.R;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.base.BaseFragment;
import com.minovik.ivs.bean.LocationBean;
import com.minovik.ivs.db.SpHelper;
import com.minovik.ivs.utils.CommUtils;
import com.minovik.lib.base.sdk.IscanMcSdk;
import com.minovik.lib.base.sdk.IscanMcSdkListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives both the phone's location fixes (onLocationChanged) and the reverse-geocode results
 * (onRegeocodeSearched), so both asynchronous paths write into this fragment's views.
 */
public class AMapLocationFragment extends BaseFragment implements AMapLocationListener,GeocodeSearch.OnGeocodeSearchListener {
    private String vid;
    private String orgname;
    private String online;
    AMap aMap;
    private TextureMapView mapView;
    private TextView tv_id;
    private TextView tv_parent;
    private TextView tv_lastlocation;
    private TextView tv_locationmsg;
    private TextView tv_gpstime;
    private TextView tv_speed;
    private TextView tv_direction;
    private TextView tv_gpslocation;
    private TextView tv_locationstatus;
    private TextView tv_isonlion;
    private TextView tv_locationstatus_test;
    private TextView tv_isonlion_test;
    private LinearLayout top_lin;
    /**
     * Keyed by the id in each LocationBean, so repeated answers for the same device move one
     * marker instead of adding new ones.
     */
    private Map<String, Marker> markers;
    private Gson gson = new Gson();
    private boolean isStopLocation = false;
    /**
     * The track per device id; each answer appends one converted point, and the lists are only
     * emptied in onDestroy.
     */
    private Map<String, List<LatLng>> points;
    /**
     * Holds at most one polyline per device id, created once its track has more than two points.
     */
    private Map<String, Polyline> polyLines;
    /**
     * Set to true when a marker is tapped and its info window is shown.
     */
    public boolean isshouw=false;
    private GeocodeSearch geocoderSearch;
    MyLocationStyle myLocationStyle;
    private AMapLocationClient mLocationClient = null;//初始化AMapLocationClient类的一个对象mLocationClient
    private AMapLocationClientOption mLocationOption = null;//定位参数
    //声明mListener对象，定位监听器
    private LocationSource.OnLocationChangedListener mListener = null;
    private Marker currentShowMarker;

    /**
     * Message 1 is the poll tick; a no-argument Handler runs on the looper of the thread that
     * creates the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Guards against a tick that is delivered while the fragment is hidden.
                    if (!isStopLocation) {
                        getCarLocaion();
                        Log.e("GET","GET");
                    }
                    break;
            }
        }
    };
    /**
     * True only between the end of initView and onDestroy; the SDK callbacks and onHiddenChanged
     * check it before touching views or scheduling polls.
     */
    private boolean isInit = false;

    /**
     * online travels as an int in the arguments and initView turns it into a string, so 1 becomes
     * "1".
     */
    public static AMapLocationFragment newInstance(String vid, String orgname, int online) {
        Bundle args = new Bundle();
        args.putString("vid", vid);
        args.putString("orgname", orgname);
        args.putInt("online", online);
        AMapLocationFragment fragment = new AMapLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mapView = findView(R.id.mv_map);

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

        tv_isonlion_test = findView(R.id.tv_isonlion_test);
        tv_locationstatus_test= findView(R.id.tv_locationstatus_test);
        top_lin = findView(R.id.top_lin);

        // The map view must get onCreate before its map is used; onResume, onPause and onDestroy
        // below forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        try {
            // The GeocodeSearch constructor can throw AMapException; here it is only printed.
            geocoderSearch = new GeocodeSearch(IscanMcSdk.context);
            geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        aMap.setMaxZoomLevel(20f);
        polyLines = new HashMap<>();
        aMap.getUiSettings().setZoomControlsEnabled(false);//是否显示缩放按钮
        aMap.getUiSettings().setCompassEnabled(true);//是否显示指南针
        markers = new HashMap<>();
        points = new HashMap<>();

        // Assumes the fragment was built through newInstance, since getArguments is used without a
        // null check.
        vid = getArguments().getString("vid");
        orgname = getArguments().getString("orgname");
        online= String.valueOf(getArguments().getInt("online"));

        // Returning true consumes the tap, so the map's own marker-click handling does not run and
        // only this info window is opened.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                currentShowMarker = marker;
                currentShowMarker.showInfoWindow();
                isshouw=true;
                return true;
            }
        });

        aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {//标记拖拽事件
            @Override
            public void onMarkerDragStart(Marker marker) {
            }
            @Override
            public void onMarkerDragEnd(Marker marker) {
            }
            @Override
            public void onMarkerDrag(Marker marker) {
            }
        });
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setMyLocationEnabled(true);
        String lang = SpHelper.getLanguagType(getContext());
        // Both "CN" and "TW" get the Chinese map; any other value, including null, gets English.
        if ("CN".equals(lang)) {
            aMap.setMapLanguage("zh_cn");
        } else if ("TW".equals(lang)) {
            aMap.setMapLanguage("zh_cn");
        } else {
            aMap.setMapLanguage("en");
        }
        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        // Hides the phone's own location dot, so only the device marker marks a position.
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Fires the first request right away; later requests are chained from its callbacks
        // through the handler.
        getCarLocaion();

        // Set only after the map, maps and arguments are ready.
        isInit = true;
    }

    /**
     * 初始化定位
     *
     */
    private void initLocation(){
        // One client serves every fallback fix: a later call starts it again, and onDestroy
        // destroys it.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
            return;
        }
        //初始化client
        try {
            // Created on the first fallback only; with setOnceLocation(true) each startLocation
            // yields a single fix to onLocationChanged.
            mLocationClient = new AMapLocationClient(getContext());
            mLocationClient.setLocationListener(this);//设置定位回调监听
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);//设置是否返回地址信息,只有设置为true才会返回地址信息。（注意：有些逆地理编码的功能在网络异常的情况下可能会无法实现。）
            //获取一次定位结果：
            mLocationOption.setOnceLocation(true);
            //设置是否强制刷新WIFI，默认为强制刷新。每次定位主动刷新WIFI模块会提升WIFI定位精度，但相应的会多付出一些电量消耗
            mLocationOption.setWifiActiveScan(true);
            //设置是否允许模拟位置,默认为false，不允许模拟位置
            mLocationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            // 给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding drops the queued tick; showing queues the next one ten seconds out rather than
        // fetching at once, and only after initView has run.
        if(hidden){
            isStopLocation =true;
            mHandler.removeMessages(1);
        }else{
            isStopLocation = false;
            if (isInit){
                mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
            }
        }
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
        // Clearing isInit makes any SDK answer still in flight return early, and removing message
        // 1 stops the poll loop.
        super.onDestroy();
        mapView.onDestroy();
        polyLines.clear();
        points.clear();
        if (markers != null)
            markers.clear();
        mHandler.removeMessages(1);
        isInit = false;
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /* 获取设备最新位置*/
    private void getCarLocaion() {
        // Both callbacks re-queue the ten-second tick, so polling goes on for as long as the
        // fragment is initialised and ticks are not removed by hiding.
        mcSdk.getCarLocation(vid, new IscanMcSdkListener() {
            @Override
            public void onSuccess(Object obj) {
                // An answer that comes after the fragment is destroyed updates nothing and polls
                // no more.
                if (!isInit) {
                    return;
                }
                // Gson returns null for an empty or JSON-null body; that case falls back to the
                // phone's location instead of drawing a marker.
                LocationBean locationBean = gson.fromJson(obj.toString(), new TypeToken<LocationBean>() {
                }.getType());
                if (locationBean != null) {
                    createMarker(locationBean);
                }else {
                    initLocation();
                }
                // Replaces a poll already queued by showing the tab while this request was out,
                // so one loop runs.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
            }
            @Override
            public void onFailure(Object obj) {
                // A failed request still keeps polling and also falls back to the phone's
                // location.
                if (!isInit) {
                    return;
                }
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                initLocation();
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_amaplocation;
    }

    /*  创建marker */
    private void createMarker(LocationBean item) {
        // Device coordinates arrive as raw GPS and are converted to the map's coordinate system
        // before they go into the track, the marker or the geocode query.
        final LatLng location = covert(new LatLng(item.getLatitude(), item.getLongitude()));
        // Without an attached activity nothing is drawn or shown for this answer.
        if (getActivity() != null) {
            List<LatLng> trackpoints;
            // The first answer for an id starts a new list; later answers append to the same list
            // instance stored in points.
            if (points.get(item.getId()) == null) {
                trackpoints = new ArrayList<>();
                trackpoints.add(location);
                points.put(item.getId(), trackpoints);
            } else {
                trackpoints = points.get(item.getId());
                trackpoints.add(location);
            }
            // Example: answers one and two only collect points, answer three has size 3 > 2 and
            // adds the line, and each later answer redraws it from the same growing list with
            // setPoints.
            if (polyLines.get(item.getId()) != null) {
                polyLines.get(item.getId()).setPoints(trackpoints);
            } else {
                if (trackpoints.size() > 2) {
                    Polyline line = aMap.addPolyline(new PolylineOptions().addAll(trackpoints).width(10).color(Color.argb(255, 1, 1, 1)));
                    polyLines.put(item.getId(), line);
                }
            }
            // A double 0.0 concatenated with "" gives "0.0"; if either coordinate is zero the
            // phone fix is started, but the marker is still placed at the converted point.
            if ("0.0".equals(item.getLatitude() + "") || "0.0".equals(item.getLongitude() + "")) {
              initLocation();
            }

            // An existing marker is moved and turned to the reported direction without moving the
            // camera.
            if (markers.get(item.getId()) != null) {
                Marker marker = markers.get(item.getId());
                marker.setPosition(location);
                marker.setObject(item);
                marker.setRotateAngle(item.getDirection());
            } else {
                MarkerOptions markerOption = new MarkerOptions();
                // The placeholder address is shown below as the reference position until the
                // reverse-geocode result replaces it.
                item.setAddress(getString(R.string.status_fetching_location));
                markerOption.position(location);
                markerOption.draggable(false);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.marker)));
                markerOption.setFlat(true);
                markerOption.setInfoWindowOffset(0, 0);// 设置标记点信息窗口偏移量为0
                final Marker marker = mapView.getMap().addMarker(markerOption);
                marker.setInfoWindowEnable(true);

                marker.setObject(item);
                markers.put(item.getId(), marker);

                Animation animation = new RotateAnimation(marker.getRotateAngle(),
                        marker.getRotateAngle(), 0, 0, 0);
                animation.setDuration(1000);//设置动画时间
                animation.setInterpolator(new LinearInterpolator());
                marker.setAnimation(animation);
                marker.startAnimation();

                // The camera pans only when the marker is first created, so later moves can leave
                // the marker off screen.
                CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(location);// 移动地图显示区域到所点标记
                aMap.animateCamera(cameraUpdate);// 以动画方式移动到所点标记

            }
            top_lin.setVisibility(View.VISIBLE);
            tv_isonlion_test.setVisibility(View.VISIBLE);
            tv_locationstatus_test.setVisibility(View.VISIBLE);
            tv_parent.setText(this.getString(R.string.label_organization) + "：" + item.getDepartName());//所属组织
            // A missing address or the literal text "null" shows the label with nothing after it.
            if(item.getAddress()==null||"null".equals(item.getAddress())){
                tv_locationmsg.setText(getString(R.string.label_reference_position) + "：");
            }else {
                tv_locationmsg.setText(getString(R.string.label_reference_position) + "：" + item.getAddress());//参考位置
            }
            tv_id.setText(getString(R.string.label_device_number) + "：" + item.getBindingName());//设备编号
            // "1" means online; the result is also written to a static field of
            // DeviceDetailActivity, shared with that activity.
            if("1".equals(item.getOnline())){//在线
                tv_isonlion.setText(getString(R.string.status_online));//在线状态
                DeviceDetailActivity.isonlien=true;
                tv_isonlion.setTextColor(getContext().getColor(R.color.grey_location));
            }else {//离线
                tv_isonlion.setText(getString(R.string.status_offline));//离线状态
                DeviceDetailActivity.isonlien=false;
                tv_isonlion.setTextColor(getContext().getColor(R.color.select_title_text));
            }

            //定位状态/未知定位
            if (1 == item.getStatus()) {
                tv_lastlocation.setVisibility(View.VISIBLE);
                String longitudeType = item.getLongitudeType();
                String latitudeType = item.getLatitudeType();
                if ("1".equals(item.getOnline())) {
                    tv_gpstime.setText(getText(R.string.label_gps_time) + "：" + item.getGpsTime());//gps时间
                    tv_locationstatus.setText(this.getString(R.string.status_located));//定位状态
                    tv_speed.setText(getText(R.string.label_speed) + "：" + item.getSpeed() + "Km/h");//速度
                    tv_direction.setText(getString(R.string.label_direction) + "：" + CommUtils.getOrientation(item.getDirection() + ""));//方向
                    tv_locationstatus.setTextColor(getContext().getColor(R.color.grey_location));
                    // The hemisphere letters are appended only when a longitude type is present,
                    // for example 22.5 with "N" and 114.0 with "E" giving "22.5N,114.0E".
                    if (longitudeType == null || longitudeType.equals("")) {
                        tv_lastlocation.setText(this.getString(R.string.label_gps_coordinate) + "：" + item.getLatitude() + "," + item.getLongitude());
                    } else {
                        tv_lastlocation.setText(this.getString(R.string.label_gps_coordinate) + "：" + item.getLatitude() + latitudeType + "," + item.getLongitude() + longitudeType);
                    }
                    tv_gpslocation.setText(this.getString(R.string.label_last_position) + "：" + "/");
                } else {

                    // This offline branch leaves tv_gpstime, tv_speed and tv_direction unchanged,
                    // so they keep whatever text they held before.
                    tv_locationstatus.setText(this.getString(R.string.status_not_located));
                    tv_locationstatus.setTextColor(getContext().getColor(R.color.select_title_text));
                    if (longitudeType == null || longitudeType.equals("")) {
                        tv_lastlocation.setText(this.getString(R.string.label_last_position) + "：" + item.getLatitude() + "," + item.getLongitude());
                    } else {
                        tv_lastlocation.setText(this.getString(R.string.label_last_position) + "：" + item.getLatitude() + latitudeType + "," + item.getLongitude() + longitudeType);
                    }

                }

            } else {
                // Without a fix, speed and direction always show "/"; GPS time is reset here and
                // refilled below only when a last position exists.
                tv_gpstime.setText(getText(R.string.label_gps_time) + "：" + "/");
                tv_speed.setText(getText(R.string.label_speed) + "：" + "/");
                tv_direction.setText(getString(R.string.label_direction) + "：" + "/");
                tv_gpslocation.setText(this.getString(R.string.label_gps_coordinate) + "：" + this.getString(R.string.status_not_located));
                // Only the colour differs between online and offline here; the text is the same.
                if ("1".equals(item.getOnline())) {
                    tv_locationstatus.setText(this.getString(R.string.status_not_located));
                    tv_locationstatus.setTextColor(getContext().getColor(R.color.red_unknownlocation));
                } else {
                    tv_locationstatus.setText(this.getString(R.string.status_not_located));
                    tv_locationstatus.setTextColor(getContext().getColor(R.color.select_title_text));
                }
                tv_lastlocation.setVisibility(View.VISIBLE);
                // Both coordinates must be zero to count as no last position; one zero coordinate
                // still prints the pair.
                if ("0.0".equals(item.getLatitude() + "") && "0.0".equals(item.getLongitude() + "")) {
                    tv_lastlocation.setText(this.getString(R.string.label_last_position) + "：" + "/");
                } else {
                    String longitudeType = item.getLongitudeType();
                    String latitudeType = item.getLatitudeType();
                    tv_gpstime.setText(getText(R.string.label_gps_time) + "：" + item.getGpsTime());
                    try {
                        if (longitudeType == null || longitudeType.equals("")) {
                            tv_lastlocation.setText(this.getString(R.string.label_last_position) + "：" + item.getLatitude() + "," + item.getLongitude());
                        } else {
                            tv_lastlocation.setText(this.getString(R.string.label_last_position) + "：" + item.getLatitude() + latitudeType + "," + item.getLongitude() + longitudeType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }
            }

                // Uses the already converted point with a 200 m radius and the AMAP coordinate
                // type; the answer arrives in onRegeocodeSearched and overwrites tv_locationmsg.
                LatLonPoint point = new LatLonPoint(location.latitude,location.longitude);
                RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                geocoderSearch.getFromLocationAsyn(query);
            }
    }

    //坐标转换
    private LatLng covert(LatLng latLng) {
        // Configured for GPS input, so convert returns the same point expressed in the map's
        // coordinate system.
        CoordinateConverter converter = new CoordinateConverter(mActivity);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(latLng);
        return converter.convert();
    }

    private int getInfoViewHeight() {
        // Measured with unspecified specs, so the height is the layout's natural height; 150
        // pixels are then added.
        View infoWindow = LayoutInflater.from(mActivity).inflate(R.layout.info_map, null);
        infoWindow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = infoWindow.getMeasuredHeight() + 150;
        return measuredHeight;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The phone fix only recentres the camera; no marker, track or text is updated from it.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude())));
        Log.e("dcw","latlng:"+amapLocation.getLatitude()+","+amapLocation.getLongitude());
        Log.e("dcw","errorinfo"+amapLocation.getErrorInfo()+"error code"+amapLocation.getErrorCode());
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) { // 逆地理编码回调
        // The view, or the fragment's host, may already be gone when the asynchronous search
        // returns.
        if(tv_locationmsg!=null && isAdded()){
            // 1000 为逆地理编码成功
            if (result == null || rCode != 1000 || result.getRegeocodeAddress() == null) {
                // Any failed or empty result replaces the placeholder with an unknown-position
                // label.
                tv_locationmsg.setText(getString(R.string.label_reference_position) + "：" + IscanMcSdk.context.getString(R.string.status_unknown));
            }else {
                // An address that is null or the literal "null" leaves the current text as it is.
                if("null".equals(result.getRegeocodeAddress().getFormatAddress())||result.getRegeocodeAddress().getFormatAddress()==null){

                }else {
                    tv_locationmsg.setText(getString(R.string.label_reference_position) + "：" + result.getRegeocodeAddress().getFormatAddress());
                }
            }
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

}
