/*
 * Shows one device's position on a Baidu map and polls the platform for it every ten seconds while
 * the fragment is shown. initView sets up the views and map, reads the vehicle id and makes the
 * first request. Each answer goes through createMarker, which converts the coordinates, moves or
 * creates the marker, draws a segment from the previous point, fills the text panel and starts a
 * background address lookup that later overwrites the reference position. Message 1 on mHandler
 * drives the loop, and isInit and isStopLocation decide whether a callback or a queued message
 * still leads to another request.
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
    /**
     * Null until the first successful answer creates it; later answers move this same marker.
     */
    private Marker marker;  //设备的marker
    /**
     * Grows by one converted point for each answer; each new line segment reads only the last two.
     */
    private List<LatLng> points = new ArrayList<>();    //轨迹点集合（百度坐标）
    private Gson gson = new Gson();

    /**
     * Set at the end of initView and cleared in onDestroy; request callbacks check it before
     * touching views or queueing a poll.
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
    /**
     * True while the fragment is hidden, so a queued message 1 makes no request.
     */
    private boolean isStopLocation = false; //是否停止获取设备位置

    /**
     * 获取当前实例
     */
    public static BdMapLocationFragment newInstance(String id, String orgname, int online) {
        // All three values go into the arguments, but initView reads back only "vid".
        BdMapLocationFragment fragment = new BdMapLocationFragment();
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
        // The map view has to get the creation and lifecycle calls itself; onResume, onPause and
        // onDestroy below forward the rest.
        mapView.onCreate(mActivity, savedInstanceState);
        mapView.showZoomControls(false);    //不显示缩放按钮
        baiduMap = mapView.getMap();
        // The maximum is 19 and the minimum is 3, so the starting zoom of 16 lies inside the
        // allowed range.
        baiduMap.setMaxAndMinZoomLevel(19, 3);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
        // Tapping the marker shows or hides the information panel; returning true consumes the tap.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker m) {
                if (top_lin.getVisibility() == View.VISIBLE) {
                    top_lin.setVisibility(View.GONE);
                } else {
                    top_lin.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        //获取车辆Id
        if (getArguments() != null) {
            vid = getArguments().getString("vid");
        }

        // Only this first request is made directly; every later one starts from message 1 on
        // mHandler.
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
        // Drops a queued poll so no request starts after destruction; clearing isInit makes an
        // answer still in flight return early.
        mHandler.removeMessages(1);
        isInit = false;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_location;
    }

    /**
     * 获取设备位置
     */
    private void getCarLocation() {
        // With no SDK no callback ever runs, so no poll is ever queued and the map stays empty.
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
                    // The answer is read as JSON through toString; a parse error is printed, the
                    // update is skipped, and the next poll is still queued below.
                    LocationBean location = gson.fromJson(o.toString(), LocationBean.class);
                    if (location != null) {
                        createMarker(location);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success or failure alike queue the next poll ten seconds out, in place of one
                // already queued by showing the tab while this request was out.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 10000);
            }

            @Override
            public void onFailure(Object o) {
                if (!isInit) {
                    return;
                }
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 10000);
            }
        });
    }

    /**
     * GPS坐标转成百度坐标后更新marker和轨迹线
     */
    private void createMarker(LocationBean loc) {
        // Converts the raw GPS position into the map's own coordinate system before it is stored
        // or drawn.
        LatLng latLng = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(loc.getLatitude(), loc.getLongitude())).convert();
        points.add(latLng);
        if (marker == null) {   //没有marker，创建marker
            // On the first answer the address is replaced with the "fetching" text, so the panel
            // shows that placeholder until the lookup returns.
            loc.setAddress(getString(R.string.status_fetching_location));
            marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(latLng).flat(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
        } else {    //有marker，移动它，并用线连上前一个点
            marker.setPosition(latLng);
            if (points.size() > 1) {
                // Draws only the newest segment, from the previous point to this one; with five
                // points stored, subList(3, 5) joins the fourth and fifth. Each answer after the
                // first adds one such two-point line.
                baiduMap.addOverlay(new PolylineOptions().width(10).color(Color.argb(255, 65, 105, 225))
                        .points(points.subList(points.size() - 2, points.size())));
            }
        }
        // The marker is flat, so this rotation turns the icon on the map surface to the reported
        // direction.
        marker.setRotate(loc.getDirection());
        //移动地图，显示最新的位置
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng), 500);
        updateUI(loc);
        // The lookup uses the unconverted GPS latitude and longitude, not the map coordinates.
        getAddress(loc.getLatitude(), loc.getLongitude());
    }

    /**
     * 更新信息UI
     *
     * @param loc 设备位置信息
     */
    private void updateUI(LocationBean loc) {
        // The panel is shown again on every answer, even if a marker tap had hidden it.
        top_lin.setVisibility(View.VISIBLE);
        tv_isonlion_test.setVisibility(View.VISIBLE);
        tv_locationstatus_test.setVisibility(View.VISIBLE);

        tv_parent.setText(getString(R.string.label_organization) + "：" + loc.getDepartName());
        // A missing address and the literal text "null" both leave the label with no text after
        // it.
        if (loc.getAddress() != null && !"null".equals(loc.getAddress())) {
            tv_locationmsg.setText(getString(R.string.label_reference_position) + "：" + loc.getAddress());
        } else {
            tv_locationmsg.setText(getString(R.string.label_reference_position) + "：");
        }
        tv_id.setText(getString(R.string.label_device_number) + "：" + loc.getBindingName());

        // Online is the string "1"; the result is also published to the activity's static flag.
        if ("1".equals(loc.getOnline())) {
            tv_isonlion.setText(getString(R.string.status_online));
            DeviceDetailActivity.isonlien = true;
            tv_isonlion.setTextColor(getContext().getColor(R.color.grey_location));
        } else {
            tv_isonlion.setText(getString(R.string.status_offline));
            DeviceDetailActivity.isonlien = false;
            tv_isonlion.setTextColor(getContext().getColor(R.color.select_title_text));
        }

        String lngType = loc.getLongitudeType();
        String latType = loc.getLatitudeType();
        // A hemisphere letter, when sent, is appended directly; a latitude of 22.5 with type "N"
        // gives "22.5N".
        String weidu = loc.getLatitude() + (latType == null ? "" : latType);
        String jingdu = loc.getLongitude() + (lngType == null ? "" : lngType);
        // Status 1 counts as located. The four branches cover located or not, each split by online
        // or offline.
        if (1 == loc.getStatus()) {     //位置状态: 1已定位
            if ("1".equals(loc.getOnline())) {  //在线，且已定位
                tv_gpstime.setText(getText(R.string.label_gps_time) + "：" + loc.getGpsTime());
                tv_locationstatus.setText(getString(R.string.status_located));
                tv_speed.setText(getText(R.string.label_speed) + "：" + loc.getSpeed() + "Km/h");
                tv_direction.setText(getString(R.string.label_direction) + "：" + CommUtils.getOrientation(loc.getDirection() + ""));
                tv_locationstatus.setTextColor(getContext().getColor(R.color.grey_location));
                tv_lastlocation.setText(getString(R.string.label_gps_coordinate) + "：" + weidu + "," + jingdu);
                tv_gpslocation.setText(getString(R.string.label_last_position) + "：/");
            } else {    //离线，且已定位
                tv_locationstatus.setText(getString(R.string.status_not_located));
                tv_locationstatus.setTextColor(getContext().getColor(R.color.select_title_text));
                tv_lastlocation.setText(getString(R.string.label_last_position) + "：" + weidu + "," + jingdu);
            }
        } else {    //未定位
            tv_gpstime.setText(getText(R.string.label_gps_time) + "：/");
            tv_speed.setText(getText(R.string.label_speed) + "：/");
            tv_direction.setText(getString(R.string.label_direction) + "：/");
            tv_gpslocation.setText(getString(R.string.label_gps_coordinate) + "：" + getString(R.string.status_not_located));
            tv_locationstatus.setText(getString(R.string.status_not_located));
            if ("1".equals(loc.getOnline())) { //在线，但未定位
                tv_locationstatus.setTextColor(getContext().getColor(R.color.red_unknownlocation));
            } else {    //离线
                tv_locationstatus.setTextColor(getContext().getColor(R.color.select_title_text));
            }
            // Exactly 0.0 for both values counts as no known position and shows "/". Any other
            // pair, such as 0.0 and 113.9, shows the coordinates and the GPS time.
            if (loc.getLatitude() == 0d && loc.getLongitude() == 0d) {
                tv_lastlocation.setText(getString(R.string.label_last_position) + "：/");
            } else {
                tv_gpstime.setText(getText(R.string.label_gps_time) + "：" + loc.getGpsTime());
                tv_lastlocation.setText(getString(R.string.label_last_position) + "：" + weidu + "," + jingdu);
            }
        }
    }

    /**
     * 根据经纬度获取地址信息
     */
    private void getAddress(double latitude, double longitude) {
        // Without an activity there is no context for the Geocoder, so the reference position
        // keeps its current text.
        if (mActivity == null) {
            return;
        }
        // The Geocoder lookup blocks, so each answer starts its own thread, and the result is
        // posted back because views may only be changed on the UI thread.
        new Thread(() -> {
            try {
                // Asks for at most one result. An IOException, for example when the service is
                // unreachable, is printed and the label is left as it was.
                List<Address> addresses = new Geocoder(mActivity, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty() && mActivity != null) {
                    String addressLine = addresses.get(0).getAddressLine(0); // 完整地址
                    mActivity.runOnUiThread(() -> {
                        // a fragment left meanwhile shows nothing
                        if (isAdded()) {
                            tv_locationmsg.setText(getString(R.string.label_reference_position) + "：" + addressLine);
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Created without a looper argument, the handler uses the looper of the thread that builds the
     * fragment. Message 1 means "request the location now".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A request already in flight when the fragment is hidden still posts message 1
                // from its callback, and this check drops it.
                if (!isStopLocation) {
                    getCarLocation();
                }
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isStopLocation = true;
            // Pending polls are cancelled while hidden; on showing again polling restarts after
            // the usual ten-second delay.
            mHandler.removeMessages(1);
        } else {
            isStopLocation = false;
            // Before initView has run, showing the fragment queues no poll; initView makes the
            // first request itself.
            if (isInit) {
                mHandler.sendEmptyMessageDelayed(1, 10000);
            }
        }
    }
}
