/*
 * Plays back a vehicle's recorded track on a map for one date and time window. The user picks a
 * date, a start time and an end time, and the play button sends a track request through the
 * activity's shared client on a background thread while a loading dialog spins. The reply arrives
 * later as a FindLocusList event on the main thread. HandleCommand converts each record to map
 * coordinates and stores it in two parallel lists, and a code of 0 starts playback: a polyline, a
 * camera fitted to the track, a sliding marker, and a one-second timer whose messages step an info
 * panel through the same records. The selection panel slides away on a map click or at playback
 * and returns through the show button, while a one-shot location fix centers the map when the
 * screen opens.
 */
package com.minovik.ivs.fragment.devicedetail;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.minovik.ivs.R;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.base.BaseFragment;
import com.minovik.ivs.bean.FindLocus;
import com.minovik.ivs.bean.FindLocusList;
import com.minovik.ivs.db.SpHelper;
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

//使用历史位置搜索
public class MoveAMapFragment extends BaseFragment implements View.OnClickListener,
        LocationSource,
        AMapLocationListener {
    AMap aMap;
    private String vid;
    private TextureMapView mapView;
    private String sn;
    private TextView tvdata;
    private TextView tvstarttime;
    private TextView tvendtime;
    private CustomDatePicker mDatePicker;
    private CustomTimePicker startPicker;
    private CustomTimePicker endPicker;
    private Button btnplay;
    /**
     * True while the selection panel has been slid away; the map click handler only hides the
     * panel when this is false, so repeated clicks don't replay the animation.
     */
    private boolean isshowwind = false;
    private LinearLayout selectview;
    private Button showbtn;
    private Animation mapwind_out_animation;
    private Animation mapwind_in_animation;

    private ImageView ivLoad;
    protected AlertDialog loadingDialog;
    private View dialogView;
    private MyInfoAdapter infoWindow;
    private View infoView;

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private LocationSource.OnLocationChangedListener mListener = null;

    /**
     * Map-coordinate track points; index i here and in timeLists describes the same record,
     * because HandleCommand clears and fills both lists together.
     */
    private List<LatLng> points;//坐标点
    /**
     * Each entry is "time##direction##status" for one record, and the tick handler splits it back
     * apart.
     */
    private List<String> timeLists;//时间集合
    private TextView infotime, infoorientation, infologcation;

    private TextView tv_location;
    private TextView tv_time;
    /**
     * Bounding box of the current track, rebuilt by HandleCommand on each reply; the minima start
     * at 1000, above any valid latitude or longitude, so the first point replaces them.
     */
    private double maxlat = 0, maxlng = 0, minlat = 1000, minlng = 1000;
    private String timenow;
    private String orientationnow;
    private String status;//经过计算后的最终状态，需要判断北纬南纬和东经西经
    private LatLng latLng;
    /**
     * Created anew by each startMove; the tick handler reads its position to keep the camera on
     * the moving marker.
     */
    SmoothMoveMarker smoothMarker;
    MyLocationStyle myLocationStyle;
    /**
     * The tick timer and its task exist only during playback; both are cancelled before a new
     * playback and in onDestroy, so at most one timer advances pointIndex.
     */
    private TimerTask countTimerTask;
    private Timer countTimer;
    private RelativeLayout retop;
    /**
     * initView reads these arguments back, so the fragment must be created through this method.
     */
    public static MoveAMapFragment newInstance(String vid, String sn) {
        MoveAMapFragment fragment = new MoveAMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        bundle.putString("sn", sn);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The isRegistered check keeps a re-created view from registering the same fragment twice;
        // onDestroyView unregisters it.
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
        //info
        infotime = findView(R.id.info_tv_time);
        infoorientation = findView(R.id.info_tv_orientation);
        infologcation = findView(R.id.info_tv_logcation);

        showbtn.setVisibility(View.GONE);
        selectview.setVisibility(View.VISIBLE);
        retop.setVisibility(View.GONE);
        isshowwind = false;

        showbtn.setOnClickListener(this);
        tvdata.setOnClickListener(this);
        tvstarttime.setOnClickListener(this);
        tvendtime.setOnClickListener(this);
        btnplay.setOnClickListener(this);

        // The map view gets the fragment's lifecycle calls, starting here before getMap is used
        // below; onResume, onPause and onDestroy are forwarded further down.
        mapView.onCreate(savedInstanceState);
        initDatePicker();
        initStartPicker();
        initEndPicker();
        //load
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_load, null);
        // One dialog is built here and shared: showDialog opens it and HandleCommand and startMove
        // close it.
        loadingDialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog).setView(dialogView).create();
        // Both slide animations are shared objects; every use sets a new listener on them,
        // replacing the one set before.
        mapwind_in_animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_int_mapwind);
        mapwind_out_animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_mapwind);

        aMap = mapView.getMap();
        // This cap applies only at start-up; startMove replaces it with a level derived from the
        // size of the track.
        aMap.setMaxZoomLevel(16);//最大缩放级别设置16级
        aMap.getUiSettings().setZoomControlsEnabled(false);//关闭右下角缩放工具
        aMap.getUiSettings().setCompassEnabled(true);
        vid = getArguments().getString("vid");
        sn = getArguments().getString("sn");
        String languagType = SpHelper.getLanguagType(getContext());
        // The CN and TW settings both use simplified Chinese map labels; any other value,
        // including null, falls back to English.
        if ("CN".equals(languagType)) {
            aMap.setMapLanguage("zh_cn");
        } else if ("TW".equals(languagType)) {
            aMap.setMapLanguage("zh_cn");
        } else {
            aMap.setMapLanguage("en");
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//初始缩放级别
        UiSettings uiSettings = aMap.getUiSettings();
        // Registering this class as the location source makes the map call activate and deactivate
        // when the location layer is switched on and off.
        aMap.setLocationSource(this);// 设置定位监听
        uiSettings.setMyLocationButtonEnabled(false);//右下角回到当前位置按钮关闭
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The first click on the map while the panel is shown slides the panel out and
                // then swaps it for the show button; once isshowwind is true, further clicks do
                // nothing until the show button resets it.
                if (!isshowwind) {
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
        });

        // 设置自定义定位蓝点//
        aMap.setMyLocationEnabled(true);
        myLocationStyle = new MyLocationStyle();

        //初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点
        myLocationStyle.showMyLocation(false);//是否显示定位
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点样式
        aMap.setMyLocationEnabled(true);//显示定位层并且触发定位
        // The lists are created here, so HandleCommand returns early if an event arrives before
        // the view is set up.
        points = new ArrayList<>();
        timeLists = new ArrayList<>();
        initLocation();
    }

    /**
     * Shows the loading dialog with its frame animation; ivLoad is looked up once in the inflated
     * dialog view and then reused.
     */
    protected void showDialog() {
        if (ivLoad == null) {
            ivLoad = dialogView.findViewById(R.id.iv_load);
        }

        // The animation starts only when the dialog is hidden, so repeated play taps don't restart
        // it.
        if (!loadingDialog.isShowing()) {
            AnimationDrawable animationDrawable = (AnimationDrawable) ivLoad.getDrawable();
            animationDrawable.start();
            loadingDialog.show();
        }
    }

    //初始化定位
    private void initLocation() {
        // Requests one high-accuracy fix, which reaches onLocationChanged; any exception while
        // creating or starting the client is printed, and the map then keeps its default view.
        try {
            mLocationClient = new AMapLocationClient(getContext());
            // 设置定位回调监听
            mLocationClient.setLocationListener(this);
            // 初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            // 设置定位模式为Hight_Accuracy高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);// 设置返回地址信息
            mLocationOption.setOnceLocation(true);//设置只定位一次
            mLocationOption.setWifiActiveScan(true); //设置强制刷新WIFI
            mLocationOption.setMockEnable(false);//设置不允许模拟位置
            mLocationOption.setInterval(2 * 1000);// 设置定位间隔,单位毫秒
            mLocationClient.setLocationOption(mLocationOption); // 给定位客户端对象设置定位参数
            mLocationClient.startLocation(); //启动定位
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //日期选择器
    private void initDatePicker() {
        // Dates can be chosen from this fixed first day up to today, and the field starts out
        // showing today.
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        long endTimestamp = System.currentTimeMillis();
        tvdata.setText(DateFormatUtils.long2Str(endTimestamp, false));
        // 通过时间戳初始化日期，毫秒级别
        mDatePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvdata.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);


    }

    //开始时间选择器
    private void initStartPicker() {
        // The start time defaults to midnight and the end time to the current clock time, so a
        // first play covers today so far.
        tvstarttime.setText("00:00:00");
        startPicker = new CustomTimePicker(getContext(), new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(String time) {
                tvstarttime.setText(time);
            }
        }, "00:00:00");

        // 不允许循环滚动
        startPicker.setScrollLoop(false);
        // 不允许滚动动画
        startPicker.setCanShowAnim(false);
    }

    //结束时间选择器 初始化当前时间
    private void initEndPicker() {

        // The end time starts at the current clock time, as text that onClick later compares with
        // the start time.
        String initTime = DateFormatUtils.long2StrforSS(System.currentTimeMillis());
        tvendtime.setText(initTime);
        endPicker = new CustomTimePicker(getContext(), new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(String time) {
                tvendtime.setText(time);
            }
        }, initTime);
        // 不允许循环滚动
        endPicker.setScrollLoop(false);
        // 不允许滚动动画
        endPicker.setCanShowAnim(false);
    }


    /**
     * 接收轨迹数据，code为0时开始回放
     *
     * @param list
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCommand(FindLocusList list) {

        // Runs on the main thread after a play request; the loading dialog is closed first, so it
        // also closes when the code is not 0.
        int code = list.getCode();
        loadingDialog.dismiss();
        ArrayList<FindLocus> lists = list.getLists();
        Log.e("dcw", "FindLocusList--code = " + code + "listssize = " + lists.size());

        if (points == null) {
            return;
        }
        //重新加载数据，清除上一次的点线
        aMap.clear();
        points.clear();
        timeLists.clear();
        pointIndex = 0;
        maxlat = 0;
        maxlng = 0;
        minlat = 1000;
        minlng = 1000;
        for (int i = 0; i < lists.size(); i++) {
            // Latitude and longitude arrive as text; a value that doesn't parse throws
            // NumberFormatException and ends the handling of the whole reply.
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
            LatLng latLng = new LatLng(lat, lng);
            // Each point is converted from GPS coordinates into the coordinate system the map
            // draws in before it is stored.
            latLng = covert(latLng);
            // Time, direction and status are packed into one string with ## separators, so none of
            // them may contain ## or the handler's split picks the wrong parts.
            timeLists.add(lists.get(i).getTime() + "##" + lists.get(i).getDirection() + "##" + lists.get(i).getStatus());
            points.add(latLng);
        }
        // Only code 0 starts playback; other codes just keep their points in the lists. Any
        // running tick timer is cancelled first, so two timers never advance pointIndex together.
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

    //GPS坐标转换
    private LatLng covert(LatLng latLng) {
        // Builds a new converter for every call and converts one GPS coordinate into the map's
        // coordinate system.
        CoordinateConverter converter = new CoordinateConverter(mActivity);
        converter.from(CoordinateConverter.CoordType.GPS);
        // 待转换坐标
        converter.coord(latLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    /**
     * Starts playback of the points that HandleCommand loaded; with no points it only shows a
     * toast and leaves the panel and the map as they are.
     */
    private void startMove() {
        int size = points.size();
        if (size == 0) {
            Toast.makeText(getContext(), getString(R.string.prompt_no_data), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.dismiss();
        // The panel is hidden here and isshowwind is set, so a later map click won't try to hide
        // it again.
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
        // Both diagonals of the box are measured, and the longer one is kept as the span of the
        // track in meters.
        double maxBaseLineDistance = AMapUtils.calculateLineDistance(new LatLng(maxlat, maxlng), new LatLng(minlat, minlng));
        double maxSpareLineDistance = AMapUtils.calculateLineDistance(new LatLng(maxlat, minlng), new LatLng(minlat, maxlng));
        double maxDistance = 0;
        if (maxSpareLineDistance > maxBaseLineDistance) {
            maxDistance = maxSpareLineDistance;
        } else {
            maxDistance = maxBaseLineDistance;
        }
        // The level starts at 21 and drops by one per step until twenty times the step distance
        // exceeds the span. For a 3000 m span, 200, 400, 1000 and 2000 are too small and 4000
        // passes at the fifth step, giving level 16; a span too large for every step leaves level
        // 3.
        double distance[] = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000,
                10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
        int level = 21;
        for (int i = 0; i < 18; i++) {
            level--;
            if (distance[i] * 20 > maxDistance)
                break;
        }

        // This replaces the start-up cap of 16, so the bounds fit below can't zoom in closer than
        // the span allows.
        aMap.setMaxZoomLevel(level);
        aMap.addPolyline(new PolylineOptions().
                addAll(points).width(10).color(Color.argb(255, 17, 181, 11)));
        try {
            // The camera jumps to the center of the box and then animates to fit the whole box
            // with 50 pixels of padding.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((maxlat + minlat) / 2, (maxlng + minlng) / 2)));
            // southwest corner first, then northeast
            LatLngBounds bounds = new LatLngBounds(new LatLng(minlat, minlng), new LatLng(maxlat, maxlng));
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            smoothMarker = new SmoothMoveMarker(aMap);
            // 设置滑动的图标
            smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.marker));

            // Looks up the track index nearest to the first point, writes the first point at that
            // index, and plays the marker from there to the end; subList is a view of points, not
            // a copy.
            LatLng drivePoint = points.get(0);

            Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint);
            points.set(pair.first, drivePoint);
            List<LatLng> subList = points.subList(pair.first, points.size());

            // 设置滑动的轨迹坐标点
            smoothMarker.setPoints(subList);
            // 显示滑动的图标
            smoothMarker.setVisible(true);
            // 设置滑动的总时间
            smoothMarker.setTotalDuration(size);

            // 开始滑动
            smoothMarker.startSmoothMove();

            retop.setVisibility(View.VISIBLE);
            countTimer = new Timer();
            countTimerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(110);
                }
            };
            // The first tick comes after 50 ms and then one every 1000 ms; the task runs on the
            // timer's thread, so it only posts message 110 and leaves all view and list work to
            // the handler.
            countTimer.schedule(countTimerTask, 50, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the playback ticks: each message 110 copies one record into the latLng, timenow,
     * orientationnow and status fields and shows them in the info panel.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 110) {

                // Incremented after the read, so the first tick shows index 0. Once the index
                // passes the last point the panel stops changing, but the timer keeps running.
                if (pointIndex < points.size()) {
                    latLng = points.get(pointIndex);
                    // Parts 0, 1 and 2 are the time, direction and status that HandleCommand
                    // packed; an entry with fewer parts throws ArrayIndexOutOfBoundsException
                    // here.
                    timenow = timeLists.get(pointIndex).split("##")[0];
                    orientationnow = timeLists.get(pointIndex).split("##")[1];
                    status = timeLists.get(pointIndex).split("##")[2];
                    pointIndex++;
                    Log.e("dcw", " " + latLng.latitude);
                    // With no activity the panel update is skipped, but pointIndex has already
                    // moved on, so that record is never shown.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //time location orientation
                                infotime.setText(getString(R.string.label_time) + "  " + timenow);
                                infoorientation.setText(getString(R.string.label_direction) + ":  " + CommUtils.getOrientation(orientationnow));
                                // The hemisphere letters come from bits 2 and 3 of the record's
                                // status, and the printed numbers are the converted map
                                // coordinates.
                                infologcation.setText(getString(R.string.label_coordinate) + ": " + latLng.latitude + getwsen(status, 2) + "," + latLng.longitude + getwsen(status, 3));
                                // The camera follows the sliding marker's current position, which
                                // moves on its own schedule, not the point just shown in the
                                // panel.
                                aMap.animateCamera(CameraUpdateFactory.changeLatLng(smoothMarker.getPosition()));
                            }
                        });
                    }

                }
            }
        }
    };
    /**
     * Index of the next record the tick handler shows; HandleCommand resets it to 0 on each reply.
     */
    private int pointIndex = 0;

    /**
     * Reads one bit of the numeric status: index 2 picks N or S and any other index picks E or W,
     * with a set bit meaning S or W. For status "12", binary 1100, both bits are set, giving S and
     * W; text that isn't a number returns an empty string.
     */
    private String getwsen(String status, int index) {
        try {
            int statusInt = Integer.parseInt(status);
            int result = (statusInt >> index) & 1;

            if (index == 2) {
                if (result == 0) {//北纬
                    return "N";
                } else {//南纬
                    return "S";
                }
            } else {
                if (result == 0) {//东经
                    return "E";
                } else {//西经
                    return "W";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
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
        // Cancelling the timer here stops ticks from posting to the handler after the map view has
        // been destroyed.
        if (countTimerTask != null) {
            countTimerTask.cancel();
            countTimerTask = null;
        }
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public int getLayoutID() {
        return R.layout.move_amap_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in initView; after it, no track replies reach the
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    //region click
    @Override
    public void onClick(View v) {

        // Views are matched by identity against the fields found in initView, and each picker
        // opens on the text its field currently shows.
        if (v == tvdata) {
            //日期选择
            mDatePicker.show(tvdata.getText().toString());

        } else if (v == tvstarttime) {
            //开始时间
            startPicker.show(tvstarttime.getText().toString());
        } else if (v == tvendtime) {
            //结束时间
            endPicker.show(tvendtime.getText().toString());
        } else if (v == showbtn) {
            // Clearing isshowwind lets the next map click hide the panel again; the show button
            // disappears at once, while the panel becomes visible when the slide-in ends.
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
            String date = tvdata.getText().toString();
            String starttime = tvstarttime.getText().toString();
            String endtime = tvendtime.getText().toString();
            // Times are compared as numbers with the colons removed, for example "08:30:00"
            // becomes 83000 and "17:05:10" becomes 170510; equal times are rejected too, and text
            // other than digits and colons throws.
            int startValue = Integer.parseInt(starttime.replace(":", ""));
            int endValue = Integer.parseInt(endtime.replace(":", ""));
            if (startValue >= endValue) {
                Toast.makeText(getContext(), getString(R.string.error_start_time_after_end), Toast.LENGTH_SHORT).show();
                return;
            }
            // Sending runs off the main thread; "vehicle" and the session go out as leading parts
            // before the command, in this order, and the command carries the serial plus start and
            // end as "date time" text.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DeviceDetailActivity.client.sendZmqMoreMsg("vehicle");
                    DeviceDetailActivity.client.sendZmqMoreMsg(ZMQClient.getSession());
                    DeviceDetailActivity.client.sendZmqMsg(XmlPraiy.cmdFindLocus(sn, date + " " + starttime, date + " " + endtime));
                }
            }).start();

            // The dialog stays up until HandleCommand receives the reply.
            showDialog();
        }
    }
    //endregion


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Called for the single fix requested in initLocation; it only recenters the camera, keeps
        // the current zoom, and logs any error info.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
        Log.e("dcw", "latlng:" + amapLocation.getLatitude() + "," + amapLocation.getLongitude());
        Log.e("dcw", "errorinfo" + amapLocation.getErrorInfo() + "error code" + amapLocation.getErrorCode());
    }


    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The map passes its listener when the location layer is enabled; it is stored here and
        // dropped on deactivate.
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * info 适配器
     */
//region 地址监听
    class MyInfoAdapter implements AMap.InfoWindowAdapter, GeocodeSearch.OnGeocodeSearchListener {
        /**
         * Reverse-geocoding client; it stays null if construction fails in the constructor below.
         */
        private GeocodeSearch geocoderSearch;

        public MyInfoAdapter() {
            try {
                geocoderSearch = new GeocodeSearch(getContext());
                geocoderSearch.setOnGeocodeSearchListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public View getInfoWindow(Marker marker) {

            // A fresh info view is inflated for every marker and stored in the shared infoView
            // field, replacing the previous one.
            infoView = LayoutInflater.from(mActivity).inflate(R.layout.move_info_window, null);

            // Measuring with unspecified width and height lets the view take its natural size
            // before the map draws it.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            infoView.measure(widthMeasureSpec, heightMeasureSpec);
            tv_location = infoView.findViewById(R.id.info_tv_logcation);
            tv_time = infoView.findViewById(R.id.info_tv_time);
            tv_time.setText(getString(R.string.label_time) + "：");
            tv_location.setText(getString(R.string.label_coordinate) + "：");
            LatLonPoint point = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
            // Starts an asynchronous reverse lookup within 200 meters of the marker, in the map's
            // own coordinate system; the result comes back through onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);//经纬度、范围、坐标系
            geocoderSearch.getFromLocationAsyn(query);

            return infoView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // getInfoWindow already supplies the whole window, so no separate contents view is
            // given.
            return null;
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    }
//endregion


}
