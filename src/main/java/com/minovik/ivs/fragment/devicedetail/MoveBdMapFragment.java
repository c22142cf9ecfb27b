/*
 * Shows a device's recorded track on a Baidu map and replays it point by point. The user picks a
 * date and a start and end time, and the play button sends a track query through the activity's
 * ZMQ client on a worker thread while a loading dialog is shown. The reply arrives as a
 * FindLocusList event on the main thread. HandleCommand converts each GPS sample to map
 * coordinates, records the bounding box, and calls startMove, which fits the zoom, draws the
 * polyline, adds a marker and starts a one-second Timer. Each tick posts a message to the handler,
 * which moves the marker to the next sample and refreshes the time, heading and coordinate labels.
 */
package com.minovik.ivs.fragment.devicedetail;

import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.minovik.ivs.R;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.base.BaseFragment;
import com.minovik.ivs.bean.FindLocus;
import com.minovik.ivs.bean.FindLocusList;
import com.minovik.ivs.utils.CommUtils;
import com.minovik.ivs.utils.DateFormatUtils;
import com.minovik.ivs.utils.XmlPraiy;
import com.minovik.ivs.utils.ZMQClient;
import com.minovik.ivs.view.CustomDatePicker;
import com.minovik.ivs.view.CustomTimePicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoveBdMapFragment extends BaseFragment implements View.OnClickListener {

    private TextureMapView mapView;//百度地图
    private String vid;
    private String sn;
    private Button showbtn;
    private TextView tvdata;
    private TextView tvstarttime;
    private TextView tvendtime;
    private Button btnplay;
    private LinearLayout selectview;
    private Animation mapwind_in_animation;
    private Animation mapwind_out_animation;
    /**
     * True once the selection panel has been slid out. The map and marker click handlers only
     * animate it out while this is false, and showbtn sets it back to false.
     */
    private boolean isshowwind = false;
    private RelativeLayout retop;
    private TextView infotime;
    private TextView infoorientation;
    private TextView infologcation;
    private CustomTimePicker startPicker;
    private CustomTimePicker endPicker;
    private CustomDatePicker mDatePicker;

    protected AlertDialog loadingDialog;
    private View dialogView;
    private ImageView ivLoad;
    public LocationClient mLocationClient = null;
    private BDAbstractLocationListener myListener = new MyLocationListener();
    /**
     * Zoom level that startMove counts down from 20. HandleCommand resets it to 20 for every
     * result, so the count never carries over from an earlier track.
     */
    private int level = 20;
    /**
     * points and timeLists are parallel lists: index i in each belongs to the same track sample.
     */
    private List<LatLng> points;
    /**
     * Index of the next sample to show. Only the handler advances it, and HandleCommand resets it
     * to 0.
     */
    private int pointIndex = 0;

    private String timenow;
    private String orientationnow;
    private String status;
    /**
     * Each entry is "time##direction##status", joined in HandleCommand and split again by the
     * handler.
     */
    private List<String> timeLists;
    BaiduMap baiduMap;
    private Marker marker;

    /**
     * Receives message 110 from the Timer thread, so marker and label changes happen on this
     * handler's looper rather than on the Timer thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 110) {// update location.
                // pointIndex is incremented after the point is read, so the first tick shows the
                // first point. Once it reaches points.size(), the timer keeps sending 110 but the
                // marker no longer moves.
                if (pointIndex < points.size()) {
                    marker.setPosition(points.get(pointIndex));
                    // Fields 0, 1 and 2 of the split follow the join order in HandleCommand. For
                    // example, "12:00:05##90##4" gives time "12:00:05", direction "90" and status
                    // "4".
                    timenow = timeLists.get(pointIndex).split("##")[0];
                    orientationnow = timeLists.get(pointIndex).split("##")[1];
                    status = timeLists.get(pointIndex).split("##")[2];
                    pointIndex++;
                    // After the fragment is detached the label update is skipped, but pointIndex
                    // has already advanced.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                infotime.setText(getString(R.string.label_time) + " " + timenow);
                                marker.setRotate(Float.parseFloat(orientationnow));
                                infoorientation.setText(getString(R.string.label_direction) + ": " + CommUtils.getOrientation(orientationnow));
                                // status here is still the field set above, because the local
                                // MapStatusUpdate of the same name is declared only on the next
                                // line.
                                infologcation.setText(getString(R.string.label_coordinate) + ": " + marker.getPosition().latitude + getwsen(status, 2)
                                        + "," + marker.getPosition().longitude + getwsen(status, 3));
                                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
                                // Pans the map to the marker over 800 ms, so the view follows the
                                // playback.
                                baiduMap.animateMapStatus(status, 800);
                            }
                        });
                    }

                }
            }
        }
    };

    public MoveBdMapFragment() {
    }

    /**
     * The imei is stored under the key "vid". initView reads both values back, and sn is the one
     * that goes into the track query.
     */
    public static MoveBdMapFragment newInstance(String imei, String sn) {
        MoveBdMapFragment fragment = new MoveBdMapFragment();
        Bundle args = new Bundle();
        args.putString("vid", imei);
        args.putString("sn", sn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mapView = findView(R.id.mv_map);
        showbtn = findView(R.id.show_btn);
        btnplay = findView(R.id.btn_play);
        tvdata = findView(R.id.tv_data);
        tvstarttime = findView(R.id.tv_starttime);
        tvendtime = findView(R.id.tv_endtime);
        selectview = findView(R.id.select_view);
        retop = findView(R.id.re_top);
        infotime = findView(R.id.info_tv_time);
        infoorientation = findView(R.id.info_tv_orientation);
        infologcation = findView(R.id.info_tv_logcation);
        showbtn.setVisibility(View.GONE);
        selectview.setVisibility(View.VISIBLE);
        isshowwind = false;
        retop.setVisibility(View.GONE);
        showbtn.setOnClickListener(this);
        tvdata.setOnClickListener(this);
        tvstarttime.setOnClickListener(this);
        tvendtime.setOnClickListener(this);
        btnplay.setOnClickListener(this);
        // The map view must be created before getMap is called below. Its lifecycle is then
        // forwarded in onResume, onPause and onDestroy.
        mapView.onCreate(getContext(), savedInstanceState);
        initDatePicker();
        initStartPicker();
        initEndPicker();
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_load, null);
        loadingDialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog).setView(dialogView).create();
        mapwind_in_animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_int_mapwind);
        mapwind_out_animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_mapwind);
        baiduMap = mapView.getMap();
        // startMove's zoom loop always decrements at least once from 20, so its result stays
        // within this 0 to 19 range.
        baiduMap.setMaxAndMinZoomLevel(19,0);
        mapView.showZoomControls(false);// 不显示放大缩小图标
        vid = getArguments().getString("vid");
        sn = getArguments().getString("sn");

        // Failures here are only printed. The map still works, but without the one-time centring
        // done by MyLocationListener.
        try {
            mLocationClient = new LocationClient(getContext());
            mLocationClient.registerLocationListener(myListener);    //注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
// LocationMode. Battery_Saving：低功耗；
// LocationMode. Device_Sensors：仅使用设备；
            option.setCoorType("bd09ll");
            //可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
            option.setScanSpan(0);
            //可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效
            option.setOpenGps(true);
            //可选，设置是否使用gps，默认false
//使用高精度和仅用设备两种定位模式的，参数必须设置为true
            option.setLocationNotify(true);
            //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
            option.setIgnoreKillProcess(false);
            //可选，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
            option.SetIgnoreCacheException(false);
            //可选，设置是否收集Crash信息，默认收集，即参数为false
            option.setWifiCacheTimeOut(5 * 60 * 1000);
            //可选
//如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
            option.setEnableSimulateGps(false);
            //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (isshowwind == false) {
                    selectview.startAnimation(mapwind_out_animation);
                    // setAnimationListener replaces whatever listener startMove or the map click
                    // handler put on this shared Animation object.
                    mapwind_out_animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            selectview.setVisibility(View.GONE);
                            showbtn.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    isshowwind = true;
                }
                return false;
            }
        });
        // The lists are created last in initView. HandleCommand returns early while points is
        // still null.
        points = new ArrayList<LatLng>();
        timeLists = new ArrayList<String>();
    }

    private void initDatePicker() {
        // The date picker allows any day from 2009-05-01 up to now, and the label starts at today.
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        long endTimestamp = System.currentTimeMillis();
        tvdata.setText(DateFormatUtils.long2Str(endTimestamp, false));
        mDatePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvdata.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(false);    // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setScrollLoop(false);    // 不允许循环滚动
        mDatePicker.setCanShowAnim(false);
    }

    private void initStartPicker() {
        // The start time defaults to midnight. initEndPicker defaults the end time to the current
        // time, so the default query covers today up to now.
        String time = "00:00:00";
        tvstarttime.setText(time);
        startPicker = new CustomTimePicker(getContext(), new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(String time) {
                tvstarttime.setText(time);
            }
        }, time);
        startPicker.setScrollLoop(false);    // 不允许循环滚动
        startPicker.setCanShowAnim(false);
    }

    private void initEndPicker() {
        long endTimestamp = System.currentTimeMillis();
        String time = DateFormatUtils.long2StrforSS(endTimestamp);
        tvendtime.setText(time);
        endPicker = new CustomTimePicker(getContext(), new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(String time) {
                tvendtime.setText(time);
            }
        }, time);

        endPicker.setScrollLoop(false);    // 不允许循环滚动
        endPicker.setCanShowAnim(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
        mapView.onDestroy();
        // Cancelling both the task and the timer stops any further 110 messages from this
        // playback.
        if (countTimerTask != null) {
            countTimerTask.cancel();
            countTimerTask = null;
        }
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.move_baidmap_fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCommand(FindLocusList bean) {
        int code = bean.getCode();
        ArrayList<FindLocus> lists = bean.getLists();
        // lists.size() is called here, so the bean must carry a non-null list.
        Log.e("dcw", "FindLocusList--code = " + code + "listssize = " + lists.size());
        // The dialog is dismissed before the null check, so a result always closes it.
        loadingDialog.dismiss();
        if (points == null) {
            return;
        }
        // clear() removes the polyline and marker overlays from the map; the points, the bounds,
        // the playback index and the zoom start anew for each result.
        baiduMap.clear();
        points.clear();
        timeLists.clear();
        pointIndex = 0;
        level = 20;
        // The minimums start at 1000 and the maximums at 0, so the first sample replaces them. The
        // bounds use the raw GPS values, not the converted points.
        maxlat = 0;
        maxlng = 0;
        minlat = 1000;
        minlng = 1000;
        for (int i = 0; i < lists.size(); i++) {
            // parseDouble throws on a malformed coordinate, and nothing in this method catches it.
            Double lat = Double.parseDouble(lists.get(i).getLatitude());
            Double lng = Double.parseDouble(lists.get(i).getLongitude());
            if (lat > maxlat) {
                maxlat = lat;
            }
            if (lat < minlat) {
                minlat = lat;
            }
            if (lng > maxlng) {
                maxlng = lng;
            }
            if (lng < minlng) {
                minlng = lng;
            }
            LatLng convertor = covert(new LatLng(lat, lng));
            // The raw GPS values feed the bounds, while only the converted LatLng goes into
            // points.
            timeLists.add(lists.get(i).getTime() + "##" + lists.get(i).getDirection() + "##" + lists.get(i).getStatus());
            points.add(convertor);
        }
        // Any running timer is cancelled before startMove creates a new one, so only one timer
        // drives the marker. When the code is not 0, the points are still kept but playback
        // does not start.
        if (code == 0) {
            if (countTimerTask != null) {
                countTimerTask.cancel();
                countTimerTask = null;
            }
            if (countTimer != null) {
                countTimer.cancel();
                countTimer = null;
            }
            startMove();
        }
    }

    /**
     * A new converter is built for each point and set to treat its input as GPS coordinates.
     */
    private LatLng covert(LatLng normal) {
        // 将GPS坐标转换为百度坐标
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(normal);
        return converter.convert();
    }

    private Timer countTimer;
    private TimerTask countTimerTask;

    private void startMove() {
        // With an empty result there is no polyline, marker or timer, and the selection panel
        // stays open.
        if (points.size() == 0) {
            Toast.makeText(getContext(), "" + getString(R.string.prompt_no_data), Toast.LENGTH_SHORT).show();
            return;
        }
        isshowwind = true;
        selectview.startAnimation(mapwind_out_animation);
        mapwind_out_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                selectview.setVisibility(View.GONE);
                showbtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // DistanceUtil gives metres. Both diagonals of the bounding box are measured, and the
        // longer one becomes the span used for zoom.
        double wd = DistanceUtil.getDistance(new LatLng(maxlat, maxlng), new LatLng(minlat, minlng));
        double hd = DistanceUtil.getDistance(new LatLng(maxlat, minlng), new LatLng(minlat, maxlng));
        double span = wd > hd ? wd : hd;
        // Worked example with a span of 3500 m: the level goes 19, 18, 17, 16 while 200, 400, 1000
        // and 2000 do not exceed it, then drops to 15 where 4000 > 3500 breaks the loop. A span
        // beyond every entry leaves the level at 2.
        double[] levels = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000,
                100000, 200000, 500000, 1000000, 2000000};
        // 按轨迹范围逐级降低缩放级别
        for (int i = 0; i < 18; i++) {
            level--;
            if ((levels[i] * 20) > span) {
                break;
            }
        }
        //设置地图中心点以及缩放级别
        LatLng ll = new LatLng((maxlat + minlat) / 2, (maxlng + minlng) / 2);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(ll)
                .zoom(level)
                .build();

        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
        // The line is drawn through the converted points in the order they arrived.
        OverlayOptions polylineOption = new PolylineOptions().width(10).color(0xFF17B511).points(points).dottedLine(false);
        baiduMap.addOverlay(polylineOption);
        // Each playback replaces the map click listener. A tap hides the selection panel only if
        // it is currently shown.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (isshowwind == false) {
                    selectview.startAnimation(mapwind_out_animation);
                    mapwind_out_animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            selectview.setVisibility(View.GONE);
                            showbtn.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    isshowwind = true;
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        //define marker icon
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.marker);
        // The marker starts at the centre of the track box, not at the first point. The first
        // timer tick moves it there.
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap)
                .draggable(true)
                .flat(true)
                .alpha(0.5f);
        // addOverlay returns the created overlay, which is a Marker here because the options are
        // MarkerOptions. The handler moves this same marker on every tick.
        marker = (Marker) (mapView.getMap().addOverlay(option));
        retop.setVisibility(View.VISIBLE);
        // The first tick fires after 50 ms, then one fires every 1000 ms. The TimerTask only posts
        // a message, and all work is left to the handler.
        countTimer = new Timer();
        countTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(110);
            }
        };
        countTimer.schedule(countTimerTask, (long) 50, (long) 1000);

    }

    /**
     * Reads one bit of the numeric status. Key 2 gives N for 0 and S for 1, and any other key
     * gives E for 0 and W for 1. For status 4, (4>>2)&1 = 1 gives "S" and (4>>3)&1 = 0 gives "E".
     * A non-numeric status gives "".
     */
    private String getwsen(String rawstatus, int key) {
        try {
            int status = Integer.parseInt(rawstatus);
            int bit = (status >> key) & 1;
            if (key == 2) {
                if (bit == 0) {
                    return "N";
                } else {
                    return "S";
                }
            } else {
                if (bit == 0) {
                    return "E";
                } else {
                    return "W";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * HandleCommand fills these bounds, and startMove reads them for the centre and zoom, so
     * startMove must run after the loop in HandleCommand.
     */
    private double maxlat = 0, maxlng = 0, minlat = 1000, minlng = 1000;

    // 定位监听器
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client is stopped on the first callback, so the map is centred only once, at
            // zoom 16, on the device's own position.
            mLocationClient.stop();
            double latitude = location.getLatitude();    //获取纬度信息
            double longitude = location.getLongitude();    //获取经度信息
            float radius = location.getRadius();
            String addrStr = location.getCoorType();
            Log.e("dcw", "mLocationClient" + location.getLocType() + "lat" + latitude);
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(new LatLng(latitude, longitude))
                    .zoom(16)
                    .build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.setMapStatus(mMapStatusUpdate);
            baiduMap.setCompassEnable(true);
            baiduMap.setCompassPosition(new Point(100, 200));

        }
    }

    private boolean isExit = true;

    class MyThread extends Thread {
        public void run() {
            super.run();
            isExit = true;
            while (isExit) {
                for (int i = 0; i < points.size(); i++) {
                    try {
                        if (isExit == false) {
                            break;
                        }
                        Thread.sleep(1000);
                        marker.setPosition(points.get(i));
                        timenow = timeLists.get(i).split("##")[0];
                        orientationnow = timeLists.get(i).split("##")[1];
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    infotime.setText(getString(R.string.label_time) + "  " + timenow);
                                    marker.setRotate(Float.parseFloat(orientationnow));
                                    infoorientation.setText(getString(R.string.label_direction) + ":  " + CommUtils.getOrientation(orientationnow));
                                    infologcation.setText(getString(R.string.label_coordinate) + ":  " + marker.getPosition().latitude + ","
                                            + marker.getPosition().longitude);
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so no FindLocusList events reach this fragment
        // after its view is gone.
        EventBus.getDefault().unregister(this);//解注册
    }

    /**
     * ivLoad is looked up once and then reused. The animation starts and the dialog opens only
     * when it is not already showing, so repeated plays do not stack dialogs.
     */
    protected void showDialog() {
        if (ivLoad == null) {
            ivLoad = dialogView.findViewById(R.id.iv_load);
        }
        if (!loadingDialog.isShowing()) {
            AnimationDrawable animationDrawable = (AnimationDrawable) ivLoad.getDrawable();
            animationDrawable.start();
            loadingDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvdata) {
            // Each picker opens at the value currently in its label.
            mDatePicker.show(tvdata.getText().toString());
        } else if (v == tvstarttime) {
            startPicker.show(tvstarttime.getText().toString());
        } else if (v == tvendtime) {
            endPicker.show(tvendtime.getText().toString());
        } else if (v == showbtn) {
            // Resetting the flag lets a later map or marker tap hide the panel again. The panel
            // becomes visible only when the slide-in animation ends.
            isshowwind = false;
            selectview.startAnimation(mapwind_in_animation);
            showbtn.setVisibility(View.GONE);
            mapwind_in_animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    selectview.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (v == btnplay) {
            final String date = tvdata.getText().toString();
            String start = tvstarttime.getText().toString();
            String end = tvendtime.getText().toString();
            // Times are compared as integers after the colons are removed. For example, "08:30:00"
            // becomes 83000 and "17:05:10" becomes 170510. Equal times are rejected, so the start
            // must be strictly earlier.
            if (Integer.parseInt(start.replace(":", "")) >= Integer.parseInt(end.replace(":", ""))) {
                Toast.makeText(getContext(), "" + getString(R.string.error_start_time_after_end), Toast.LENGTH_SHORT).show();
            } else {
                // The send runs off the main thread. It is made of three parts sent in this order:
                // "vehicle", the session, and then the XML command holding the device sn and the
                // "date time" bounds.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceDetailActivity.client.sendZmqMoreMsg("vehicle");
                        DeviceDetailActivity.client.sendZmqMoreMsg(ZMQClient.getSession());
                        DeviceDetailActivity.client.sendZmqMsg(XmlPraiy.cmdFindLocus(sn, date + " " + start, date + " " + end));
                    }
                }).start();

                // The dialog stays up until HandleCommand receives a FindLocusList and dismisses
                // it.
                showDialog();
            }
        }
    }
}
