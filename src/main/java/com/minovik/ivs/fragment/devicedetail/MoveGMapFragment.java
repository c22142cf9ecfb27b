/*
 * Lets the user pick a date and a start and end time, sends a track query for the device's sn over
 * the activity's ZMQ client, and replays the returned positions on a Google map. The query goes
 * out on a background thread, and a loading dialog stays up until a FindLocusList arrives through
 * EventBus on the main thread. HandleCommand fills the parallel points and timeLists lists, draws
 * the polyline, fits the camera and calls startMove. startMove starts a Timer whose ticks post
 * message 110 to the handler, which moves the marker to the next point. playIndex is shared by
 * startMove and the handler, and stopTimer ends the replay.
 */
package com.minovik.ivs.fragment.devicedetail;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import androidx.core.app.ActivityCompat;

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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描 述：轨迹回放 google地图版
 */
public class MoveGMapFragment extends BaseFragment implements View.OnClickListener, OnMapReadyCallback {

    private MapView mapView; // 地图控件
    private Button showbtn, btnplay; // 显示查询窗口按钮、播放按钮
    // 查询条件
    private TextView tvdata, tvstarttime, tvendtime;
    private LinearLayout selectview;// 查询条件总布局
    private RelativeLayout retop; // 顶部信息布局
    private TextView infotime, infoorientation, infologcation;// 移动轨迹相关信息显示
    // 地图变量
    private GoogleMap googleMap;

    private String vid;// 设备VID
    private String sn;// 设备sn号

    private CustomDatePicker mDatePicker;// 选择日期选择器
    private CustomTimePicker startPicker, endPicker;// 选择时间选择器

    /**
     * True while the query panel is hidden or sliding out. A map click only hides the panel while
     * this is false, and the show button sets it back to false.
     */
    private boolean isshowwind = false; // 查询结果窗口显示还是关闭状态
    private Animation mapwind_out_animation, mapwind_in_animation;// 窗口动画

    /**
     * points and timeLists are parallel: entry i of timeLists holds "time##direction##status" for
     * point i, because HandleCommand adds to both only after both coordinates parse.
     */
    private List<LatLng> points; // 坐标集合
    private int playIndex = 0; // 开始播放是的下标
    private List<String> timeLists; // 时间集合
    private TimerTask countTimerTask; // 播放时钟的定时器
    private Timer countTimer;
    /**
     * Timer ticks run on the timer thread, so each one posts message 110 here and the marker and
     * view updates run on the handler's looper instead.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 110) {
                // With N points, ticks 1 to N show points 0 to N-1 and tick N+1 stops the timer.
                // For 3 points, ticks at 50, 1050 and 2050 ms show the points and the tick at 3050
                // ms stops it.
                if (playIndex < points.size()) {
                    LatLng latLng = points.get(playIndex);
                    String time = timeLists.get(playIndex);
                    // 分割取出状态和方向和时间显示
                    String[] timearr = time.split("##");
                    // Entries come from string concatenation, so a null status becomes the text
                    // "null". getwsen then fails to parse it and returns "", which leaves the
                    // coordinate with no hemisphere letters.
                    if (timearr.length >= 2) {
                        timenow = timearr[0];
                        orientationnow = timearr[1];
                        if (timearr.length > 2) {
                            status = timearr[2];
                        }
                    }
                    if (null != moveMarker) {
                        moveMarker.setPosition(latLng);
                        // The marker is flat, so the rotation turns it relative to the map. A
                        // direction that is not a number leaves the previous rotation in place.
                        try {
                            float orientation = Float.parseFloat(orientationnow);
                            moveMarker.setRotation(orientation);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Skips the text and camera updates when the fragment has no activity, because
                    // getString needs one. The index still advances so the replay keeps moving.
                    if (null != getActivity()) {
                        // 显示信息
                        infotime.setText(
                                getString(R.string.label_time) + "  " + timenow
                        );
                        infoorientation.setText(
                                getString(R.string.label_direction) + ":  " + CommUtils
                                        .getOrientation(orientationnow)
                        );
                        String coordinate = "";
                        // For example, latLng (22.5, 113.9) with status "0" shows "22.5N,113.9E",
                        // and status "12" (binary 1100) shows "22.5S,113.9W".
                        if (null != status) {
                            coordinate = latLng.latitude + getwsen(status, 2)
                                         + "," + latLng.longitude
                                         + getwsen(status, 3);
                        } else {
                            coordinate = latLng.latitude + "," + latLng.longitude;
                        }
                        infologcation.setText(
                                getString(R.string.label_coordinate) + ": " + coordinate
                        );
                        // 地图移动
                        // 改变地图中心点位置
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    }
                    playIndex++;
                } else { // 播放结束
                    stopTimer();
                }
            }
        }
    };

    /**
     * Puts vid and sn into the arguments bundle, and initView reads them back into the fields.
     */
    public static MoveGMapFragment newInstance(String vid, String sn) {
        MoveGMapFragment moveGMapFragment = new MoveGMapFragment();
        Bundle arg = new Bundle();
        arg.putString("vid", vid);
        arg.putString("sn", sn);
        moveGMapFragment.setArguments(arg);
        return moveGMapFragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.move_gmap_fragment;
    }

    /**
     * Registers for EventBus results, wires the views and click listeners, and starts the map
     * loading asynchronously. It also builds the pickers, loading dialog and panel animations, and
     * creates the empty point lists. The panel starts visible and the show button and top info bar
     * start hidden.
     */
    @Override
    protected void initView(Bundle bundle) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 获取地图控件引用
        mapView = findView(R.id.mv_map);
        showbtn = findView(R.id.show_btn);
        btnplay = findView(R.id.btn_play);
        // 查询条件
        tvdata = findView(R.id.tv_data);
        tvstarttime = findView(R.id.tv_starttime);
        tvendtime = findView(R.id.tv_endtime);
        selectview = findView(R.id.select_view);
        retop = findView(R.id.re_top);
        // 移动轨迹信息
        infotime = findView(R.id.info_tv_time);
        infoorientation = findView(R.id.info_tv_orientation);
        infologcation = findView(R.id.info_tv_logcation);

        showbtn.setVisibility(View.GONE);
        selectview.setVisibility(View.VISIBLE);
        retop.setVisibility(View.GONE);// 顶部信息栏隐藏
        isshowwind = false;// 选择按钮都能点击
        showbtn.setOnClickListener(this);
        tvdata.setOnClickListener(this);
        tvstarttime.setOnClickListener(this);
        tvendtime.setOnClickListener(this);
        btnplay.setOnClickListener(this);

        // 初始化地图控件
        mapView.onCreate(bundle);
        // MapView needs onCreate forwarded before getMapAsync. The other lifecycle overrides below
        // forward onResume, onPause, onDestroy and onLowMemory.
        mapView.getMapAsync(this);
        // 初始化日期选择器
        initDatePicker();
        initStartPicker();
        initEndPicker();
        //初始化对话框
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_load, null);
        // The dialog's content view is kept in dialogView so showDialog can find the animated
        // image in it later.
        loadingDialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog)
                                .setView(dialogView)
                                .create();
        // 初始化查询窗口动画
        mapwind_in_animation = AnimationUtils
                                       .loadAnimation(getContext(), R.anim.slide_int_mapwind);
        mapwind_out_animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_mapwind);
        //初始化参数
        if (null != getArguments()) {
            vid = getArguments().getString("vid");
            sn = getArguments().getString("sn");
        }
        points = new ArrayList<LatLng>();
        timeLists = new ArrayList<String>();
    }

    /**
     * Stores the map for HandleCommand and the handler to use. Until this runs, googleMap is null
     * and HandleCommand drops any result.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMaxZoomPreference(20);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        //设置地图点击事件
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {//去掉查询页面
                // Hides the panel only once. The listener set here is also replaced in startMove,
                // so the most recent hide listener is the one that runs.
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
        // 设置地图显示
        if (ActivityCompat.checkSelfPermission(
                getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
              || ActivityCompat.checkSelfPermission(
                getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) {
            // setMyLocationEnabled throws a SecurityException without a location permission, so it
            // is called only when the fine or coarse permission is granted.
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Dismissed in HandleCommand once a query result arrives.
     */
    protected AlertDialog loadingDialog;
    private View dialogView;
    private ImageView ivLoad;

    /**
     * 显示Dialog
     */
    protected void showDialog() {  //显示的并不是Toast 而是一个view
        // Looks up the animated image once, on first use.
        if (ivLoad == null)
            ivLoad = dialogView.findViewById(R.id.iv_load);
        // The isShowing check avoids restarting the frame animation or showing the dialog again
        // while a query is pending.
        if (!loadingDialog.isShowing()) {
            ((AnimationDrawable) ivLoad.getDrawable()).start();
            loadingDialog.show();
        }
    }

    /**
     * Description: 初始化日期选择器
     */
    private void initDatePicker() {
        // Dates can be chosen from this fixed start up to today, and the field starts at today's
        // date.
        long beginTimestamp = DateFormatUtils.str2Long("2009-05-01", false);
        long endTimestamp = System.currentTimeMillis();

        tvdata.setText(DateFormatUtils.long2Str(endTimestamp, false));

        mDatePicker = new CustomDatePicker(
                getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvdata.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp
        );
        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
    }

    /**
     * Description: 初始化开始时间
     */
    private void initStartPicker() {
        // The default window runs from midnight of the chosen date to the time the fragment was
        // set up, as initEndPicker sets the end field to the current time.
        tvstarttime.setText("00:00:00");
        startPicker = new CustomTimePicker(
                getContext(), new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(String timestamp) {
                tvstarttime.setText(timestamp);
            }
        }, "00:00:00"
        );

        startPicker.setScrollLoop(false);
        startPicker.setCanShowAnim(false);
    }

    /**
     * description: 初始化结束时间
     */
    private void initEndPicker() {
        String timeNow = DateFormatUtils.long2StrforSS(System.currentTimeMillis());
        tvendtime.setText(timeNow);
        endPicker = new CustomTimePicker(
                getContext(), new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(String timestamp) {
                tvendtime.setText(timestamp);
            }
        }, timeNow
        );

        endPicker.setScrollLoop(false);
        endPicker.setCanShowAnim(false);
    }

    private Marker moveMarker;
    private String timenow;
    private String orientationnow;
    private String status;

    /**
     * Receives track query results on the main thread, replaces any earlier track and replay, and
     * starts a new replay when code is 0 and at least one point parsed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCommand(final FindLocusList findLocusLists) {
        final int code = findLocusLists.getCode();
        loadingDialog.dismiss();
        final ArrayList<FindLocus> lists = findLocusLists.getLists();
        Log.e("dcw", "FindLocusList--code = " + code + "listssize = " + lists.size());
        // Without a ready map the result is ignored, and the old lists and overlays stay as they
        // were.
        if (googleMap == null) {
            return;
        }
        // clear() removes the previous polyline and marker. The lists are reset so the next replay
        // indexes only the new data.
        googleMap.clear();
        points.clear();
        timeLists.clear();
        if (null != lists && !lists.isEmpty()) {
            // 开始添加点
            double north = -90;
            // Each bound starts at the opposite extreme, so the first point that parses sets all
            // four. For example, the points (10, 20) and (12, 18) give south 10, north 12, west 18
            // and east 20.
            double west = 180;
            double south = 90;
            double east = -180;
            for (int i = 0; i < lists.size(); i++) {
                LatLng latLng = null;
                // A point whose latitude or longitude does not parse is skipped whole, before any
                // bound is changed, so the bounds cover only points that were drawn.
                try {
                    double lati = Double.parseDouble(lists.get(i).getLatitude());
                    double longi = Double.parseDouble(lists.get(i).getLongitude());
                    if (lati > north) {
                        north = lati;
                    }
                    if (lati < south) {
                        south = lati;
                    }
                    if (longi > east) {
                        east = longi;
                    }
                    if (longi < west) {
                        west = longi;
                    }
                    latLng = new LatLng(lati, longi);
                    // 时间用于传递参数
                    timeLists.add(
                            lists.get(i).getTime() + "##" + lists.get(i).getDirection() + "##"
                                    + lists.get(i).getStatus()
                    );
                    points.add(latLng);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (code == 0 && points.size() > 0) { // 成功
                // Cancels a replay that is still running so its ticks do not keep stepping
                // playIndex while startMove resets it.
                stopTimer();// 暂停
                PolylineOptions polyline = new PolylineOptions()
                                                   .addAll(points)
                                                   .width(10f)
                                                   .color(Color.rgb(23, 181, 17));

                googleMap.addPolyline(polyline);
                LatLngBounds bounds = new LatLngBounds(
                        new LatLng(south, west), new LatLng(north, east)
                );
                // newLatLngBounds with padding throws if the map has not been laid out yet. In
                // that case the camera is centred on the first point at zoom 16.
                try {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                } catch (Exception e) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(points.get(0)));
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
                }
                // 开始移动
                startMove();
            }
        } else if (code == 0) { // 成功
            // The list is empty but the query succeeded, so the user is told there is no data and
            // the map stays cleared.
            Toast.makeText(getContext(), getString(R.string.prompt_no_data), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Description: 开始移动
     */
    private void startMove() {
        // Guards direct calls. HandleCommand calls this only when points is non-empty.
        if (points.size() == 0) {
            Toast.makeText(getContext(), getString(R.string.prompt_no_data), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Sets the flag before the slide-out so a map click during the animation does not start it
        // a second time.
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

        // The marker starts on the first point, and anchoring it at the icon centre keeps the
        // rotation about the position itself.
        LatLng point = points.get(0);
        MarkerOptions marker = new MarkerOptions()
                                       .position(point)
                                       .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
                                       .anchor(0.5F, 0.5F) //设置触点为图标的中心
                                       .flat(true);//设置平贴地图，在地图中双指下拉查看效果
        moveMarker = googleMap.addMarker(marker);
        retop.setVisibility(View.VISIBLE);// 顶部信息栏可见

        // Resetting playIndex here makes the first tick show points[0] again, so the replay starts
        // from the beginning.
        playIndex = 0;// 下标初始化
        // 开始执行任务
        countTimer = new Timer();
        // A fresh Timer and task are made for each replay, because stopTimer cancels both and sets
        // them to null.
        countTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(110);
            }
        };
        // 初始为0.05秒后执行，以后是1秒一次
        countTimer.schedule(countTimerTask, 50, 1000);
    }

    /**
     * description: 停止时间
     */
    private void stopTimer() {
        // Safe to call when no replay is running, because each object is cancelled only if it is
        // non-null and is then set to null.
        if (countTimerTask != null) {
            countTimerTask.cancel();
            countTimerTask = null;
        }
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    /**
     * Description: 北纬为0，南纬为1，东经为0，西经为1
     */
    private String getwsen(String status, int index) {
        // Bit 2 of the status gives N or S and bit 3 gives E or W. For example, "4" (binary 0100)
        // gives S for index 2 and E for index 3. Text that is not an integer gives "".
        int statusValue = 0;
        try {
            statusValue = Integer.parseInt(status);
            int bit = statusValue >> index & 1;
            if (index == 2) {
                return bit == 0 ? "N" : "S";
            } else {
                return bit == 0 ? "E" : "W";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens each picker at the value its field currently shows. The show button slides the panel
     * back in, and the play button checks the time range and sends the query.
     */
    @Override
    public void onClick(View v) {
        if (v == tvdata) {
            mDatePicker.show(tvdata.getText().toString());
        } else if (v == tvstarttime) {
            startPicker.show(tvstarttime.getText().toString());
        } else if (v == tvendtime) {
            endPicker.show(tvendtime.getText().toString());
        } else if (v == showbtn) {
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
            final String starttime = tvstarttime.getText().toString();
            final String endtime = tvendtime.getText().toString();
            //判断开始结束时间
            int start = Integer.parseInt(starttime.replace(":", ""));
            // Times are compared as HHmmss integers, so "08:30:00" becomes 83000 and "00:00:00"
            // becomes 0. An equal start and end is rejected as well.
            int end = Integer.parseInt(endtime.replace(":", ""));
            if (start >= end) {
                Toast.makeText(
                        getContext(), getString(R.string.error_start_time_after_end),
                        Toast.LENGTH_SHORT
                ).show();
                return;
            }
            //发送请求
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The ZMQ sends run on a new thread to keep network I/O off the UI
                            // thread. The reply comes back later as a FindLocusList event handled
                            // by HandleCommand.
                            DeviceDetailActivity.client.sendZmqMoreMsg("vehicle");
                            DeviceDetailActivity.client.sendZmqMoreMsg(ZMQClient.getSession());
                            DeviceDetailActivity.client.sendZmqMsg(XmlPraiy.cmdFindLocus(
                                    sn, date + " " + starttime, date + " " + endtime
                            ));
                        }
                    }
            ).start();
            // Shown after the thread starts and dismissed when HandleCommand receives the reply.
            showDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mapView) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mapView) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mapView) {
            mapView.onDestroy();
        }
        // Stops the replay so no more ticks reach the handler after the fragment is destroyed.
        stopTimer();// 暂停
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != mapView) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the EventBus subscription taken in initView, so no more results are delivered once
        // the views are gone.
        EventBus.getDefault().unregister(this);
    }
}
