/*
 * Runs the per-vehicle detail screen, which has four tabs: a live location map, video, a
 * movement-track map, and talkback. On entry it loads the vehicle's channel list through the SDK
 * and only then builds the tab fragments. It also opens a ZMQ session and sends a login request
 * for the terminal. EventBus events arrive on the main thread and do three things: fill the public
 * static connection fields, set the audio sample rates in static recorder and decoder fields, and
 * collect face-recognition alarms behind a badge. Leaving the tabs, pressing Home, opening recent
 * apps or destroying the screen stops any active talk or video first, and destruction closes every
 * ZMQ client.
 */
package com.minovik.ivs.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.custom.util.jmvc.DateUtil;
import com.minovik.ivs.R;
import com.minovik.ivs.base.BaseActivity;
import com.minovik.ivs.base.BaseFragment;
import com.minovik.ivs.bean.AiAlarm;
import com.minovik.ivs.bean.CheckTalk;
import com.minovik.ivs.bean.FaceInfo;
import com.minovik.ivs.bean.MediaTypeBeen;
import com.minovik.ivs.bean.Videores;
import com.minovik.ivs.db.SpHelper;
import com.minovik.ivs.fragment.devicedetail.AMapLocationFragment;
import com.minovik.ivs.fragment.devicedetail.BdMapLocationFragment;
import com.minovik.ivs.fragment.devicedetail.GMapLocationFragment;
import com.minovik.ivs.fragment.devicedetail.MoveAMapFragment;
import com.minovik.ivs.fragment.devicedetail.MoveBdMapFragment;
import com.minovik.ivs.fragment.devicedetail.MoveGMapFragment;
import com.minovik.ivs.fragment.devicedetail.TalkBackFragment;
import com.minovik.ivs.fragment.devicedetail.VideoFragment;
import com.minovik.ivs.utils.AACDecoderUtil;
import com.minovik.ivs.utils.CircleBorderTransform;
import com.minovik.ivs.utils.MyPcmRecorder;
import com.minovik.ivs.utils.PermissionUtils;
import com.minovik.ivs.utils.TalkClient;
import com.minovik.ivs.utils.XmlPraiy;
import com.minovik.ivs.utils.ZMQClient;
import com.minovik.ivs.utils.ZMQCommandClient;
import com.minovik.ivs.utils.ZMQDataClient;
import com.minovik.ivs.utils.ZMQFaceAlarmClient;
import com.minovik.ivs.utils.audio.PlayerManager;
import com.minovik.ivs.utils.ftp.FtpDownloadTask;
import com.minovik.lib.base.bean.CarChannelList;
import com.minovik.lib.base.bean.CarInfo;
import com.minovik.lib.base.sdk.IscanMcSdkListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab state is kept in curIndex and curFragment. Each tab switch must update both, because the
 * click handlers, the confirm dialog and the broadcast receivers decide what to stop based on
 * curIndex.
 */
public class DeviceDetailActivity extends BaseActivity {
    private Toolbar mToolBar;
    /**
     * Tab in use: 1 location, 2 video, 3 movement track, 4 talkback; it starts at the field
     * default 0.
     */
    private int curIndex;
    /**
     * Fragment now shown in fl_content, passed as the source to switchFragment on the next switch;
     * it is null before the first switch.
     */
    private BaseFragment curFragment;
    private CarInfo mData;
    private TextView tvLocation, tvVideo, tvImage, tvTalkback, tvTitle ;
    private BdMapLocationFragment bdMapLocationFragment;
    private GMapLocationFragment gMapLocationFragment;
    private AMapLocationFragment aMapLocationFragment;
    private VideoFragment videoFragment;
    private TalkBackFragment talkBackFragment;
    /**
     * Movement-track fragment, whose map flavour is picked by the same SpHelper map type that
     * chooses the location fragment.
     */
    private BaseFragment moveFragment;
    /**
     * Channel list returned by getCarChannels, handed to both the video and the talkback
     * fragments.
     */
    private CarChannelList mCarChannelList ;

    private PlayerManager  playerManager;
    private AudioManager am;

    private  CircleBorderTransform transform;
    private RequestOptions options;
    private RelativeLayout ivCapture;
    private TextView tv_ai_face_lth;
    private ImageView ivai_face;
    /**
     * Face-recognition alarms received so far, created on the first alarm; while it is null the
     * capture icon's click does nothing.
     */
    private ArrayList<AiAlarm> aiList ;
    @Override
    public int getLayoutId() {
        // Runs as a side effect of returning the layout, so the screen stays on for the whole time
        // this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_device_detail;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Passes the result on with mPermissionGrant so PermissionUtils can run the callback for
        // whichever request code was answered.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions,
                grantResults, mPermissionGrant);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // The check avoids registering twice, which EventBus rejects for a subscriber that is
        // already registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The vehicle record passed in under the "data" extra; its terminal serial number keys the
        // SDK call, the ZMQ connection and the face-image lookups.
        mData = (CarInfo) getIntent().getSerializableExtra("data");
        mToolBar = findViewById(R.id.top_bar);

        tvLocation = findViewById(R.id.tv_location);
        tvVideo = findViewById(R.id.tv_video);
        tvImage = findViewById(R.id.tv_image);
        tvTalkback = findViewById(R.id.tv_talkback);
        tvTitle = findViewById(R.id.tv_title);

        ivCapture = findViewById(R.id.iv_capture);
        ivai_face = findViewById(R.id.ai_face);
        tv_ai_face_lth = findViewById(R.id.ai_face_lth);


        mToolBar.setNavigationIcon(R.drawable.back);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        if (null != mData) {
            showDialog(getString(R.string.status_getting_data));
            String strTitle = mData.getBindingName();
            tvTitle.setText(strTitle);
            // Fragments are built only inside this callback, so the tabs have content only after
            // the channel list has arrived; a progress dialog covers the wait.
            mIscanMcSdk.getCarChannels(mData.getTermSn(), mIscanMcSdk.getSettingInfo().getNetType(),
                    MainActivity.localIp, new IscanMcSdkListener() {
                        @Override
                        public void onSuccess(Object response) {
                            hideDialog();
                            // An online value of 1 counts as online; any other value sets the
                            // shared static flag to false.
                            if(1==mData.getOnline()){
                                isonlien = true;
                            }else {
                                isonlien = false;
                            }
                            mCarChannelList = ((CarChannelList) response);

                            Log.e("dcw","通道····"+mCarChannelList.toString());
                            // The three location fragments get the terminal serial, the name and
                            // the online value; only one of them is ever shown, chosen by map
                            // type.
                            gMapLocationFragment = GMapLocationFragment
                                    .newInstance(mData.getTermSn(),mData.getBindingName(),mData.getOnline());
                            bdMapLocationFragment = BdMapLocationFragment
                                    .newInstance(mData.getTermSn(),mData.getBindingName(),mData.getOnline());
                            aMapLocationFragment = AMapLocationFragment
                                    .newInstance(mData.getTermSn(),mData.getBindingName(),mData.getOnline());
                            // Video and talkback both receive the full CarInfo plus the channel
                            // list, not just the serial.
                            videoFragment = VideoFragment
                                    .newInstance(mData, mCarChannelList);

                            // Map type 0 selects the Bd variant, 1 the A variant and 2 the G
                            // variant; with any other value moveFragment stays null.
                            switch (SpHelper.getMapType(mActivity)) {
                                case 0:
                                    moveFragment = MoveBdMapFragment
                                            .newInstance(mData.getBindingName() ,mData.getTermSn());
                                    break;

                                case 2:
                                    moveFragment = MoveGMapFragment
                                            .newInstance(mData.getBindingName() ,mData.getTermSn());
                                    break;

                                case 1:
                                    moveFragment = MoveAMapFragment
                                            .newInstance(mData.getBindingName() ,mData.getTermSn());
                                    break;
                            }


                            talkBackFragment = TalkBackFragment
                                    .newInstance(mData, mCarChannelList);
                            // Shows the first tab using the same map-type mapping; for an unknown
                            // type nothing is shown and curFragment remains null.
                            switch (SpHelper.getMapType(mActivity)) {
                                case 0:
                                    switchFragment(R.id.fl_content, curFragment, bdMapLocationFragment,
                                            getString(R.string.tab_item_location));
                                    curFragment = bdMapLocationFragment;

                                    break;

                                case 2:
                                    switchFragment(R.id.fl_content, curFragment, gMapLocationFragment,
                                            getString(R.string.tab_item_location));
                                    curFragment = gMapLocationFragment;
                                    break;

                                case 1:
                                    switchFragment(R.id.fl_content, curFragment, aMapLocationFragment,
                                            getString(R.string.tab_item_location));
                                    curFragment = aMapLocationFragment;
                                    break;
                            }



                            // Only highlights the Location tab; curIndex is not changed here.
                            setSelect(1);
                        }

                        @Override
                        public void onFailure(Object info) {
                            // A failed channel load closes the screen after showing the SDK's
                            // message, so the tabs are never usable without channels.
                            hideDialog();
                            showToast(info.toString());
                            finish();
                        }
                    });
        }else {
            mCarChannelList = null;
            if(1==mData.getOnline()){
                isonlien = true;
            }else {
                isonlien = false;
            }
            gMapLocationFragment = GMapLocationFragment
                    .newInstance(mData.getBindingId() ,mData.getBindingName() ,mData.getOnline());
            bdMapLocationFragment = BdMapLocationFragment
                    .newInstance(mData.getBindingId() ,mData.getBindingName() ,mData.getOnline());
            aMapLocationFragment = AMapLocationFragment
                    .newInstance(mData.getBindingId() ,mData.getBindingName() ,mData.getOnline());
            videoFragment = VideoFragment
                    .newInstance(mData, mCarChannelList);

            switch (SpHelper.getMapType(mActivity)) {
                case 0:
                    moveFragment = MoveBdMapFragment
                            .newInstance(mData.getBindingName() ,mData.getTermSn());
                    break;

                case 2:
                    moveFragment = MoveAMapFragment
                            .newInstance(mData.getBindingName() ,mData.getTermSn());
                    break;

                case 1:
                    moveFragment = MoveAMapFragment
                            .newInstance(mData.getBindingName() ,mData.getTermSn());
                    break;
            }


            talkBackFragment = TalkBackFragment
                    .newInstance(mData, mCarChannelList);
            switch (SpHelper.getMapType(mActivity)) {
                case 0:
                    switchFragment(R.id.fl_content, curFragment, bdMapLocationFragment,
                            getString(R.string.tab_item_location));
                    curFragment = bdMapLocationFragment;

                    break;

                case 2:
                    switchFragment(R.id.fl_content, curFragment, gMapLocationFragment,
                            getString(R.string.tab_item_location));
                    curFragment = gMapLocationFragment;
                    break;

                case 1:
                    switchFragment(R.id.fl_content, curFragment, aMapLocationFragment,
                            getString(R.string.tab_item_location));
                    curFragment = aMapLocationFragment;
                    break;
            }



            setSelect(1);
            if (null != mData) {
                String name = mData.getBindingName();
                if(null==name||"".equals(name)){
                    name = mData.getBindingName();
                }
                tvTitle.setText(name);
            }
        }


        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing.
                if (curIndex == 1) return;
                // While ZMQCommandClient reports an active session, the user must confirm through
                // showdialog before the running talk or listen is stopped and the tab changes.
                if (ZMQCommandClient.hasStart){
                    showdialog(curIndex,1);
                } else {
                    setSelect(1);
                    // Same map-type mapping as the initial display, so returning to Location shows
                    // the same fragment instance as before.
                    switch (SpHelper.getMapType(mActivity)) {
                        case 0:
                            switchFragment(R.id.fl_content, curFragment, bdMapLocationFragment,
                                    getString(R.string.tab_item_location));
                            curFragment = bdMapLocationFragment;
                            break;

                        case 2:
                            switchFragment(R.id.fl_content, curFragment, gMapLocationFragment ,
                                    getString(R.string.tab_item_location));
                            curFragment = gMapLocationFragment;
                            break;

                        case 1:
                            switchFragment(R.id.fl_content, curFragment, aMapLocationFragment,
                                    getString(R.string.tab_item_location));
                            curFragment = aMapLocationFragment;
                            break;
                    }
                    curIndex = 1;
                    if (null != mData) {
                        String name = mData.getBindingName();
                        if(null==name||"".equals(name)){
                            name = mData.getBindingName();
                        }
                        tvTitle.setText(name);
                    }
                }

            }
        });
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curIndex == 2) return;
                if (ZMQCommandClient.hasStart){
                    showdialog(curIndex,2);
                } else {
                    setSelect(2);
                    // The video fragment is reused across switches rather than recreated, so its
                    // own state lasts between visits.
                    switchFragment(R.id.fl_content, curFragment, videoFragment, getString(R.string.tab_item_video));
                    curFragment = videoFragment;
                    curIndex = 2;
                    if (null != mData) {
                        String name = mData.getBindingName();
                        if(null==name||"".equals(name)){
                            name = mData.getBindingName();
                        }
                        tvTitle.setText(name);
                    }
                }

            }
        });
        tvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curIndex == 3) return;
                if (ZMQCommandClient.hasStart){
                    showdialog(curIndex,3);
                } else {
                    setSelect(3);
                    // The Trajectory tab shows moveFragment, which keeps whichever map variant was
                    // chosen when the channels loaded.
                    switchFragment(R.id.fl_content, curFragment, moveFragment,
                            getString(R.string.tab_item_trajectory));
                    curFragment = moveFragment;
                    curIndex = 3;
                    if (null != mData) {
                        String name = mData.getBindingName();
                        if(null==name||"".equals(name)){
                            name = mData.getBindingName();
                        }
                        tvTitle.setText(name);
                    }
                }

            }
        });
        tvTalkback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curIndex == 4) return;
                if (ZMQCommandClient.hasStart){
                    showdialog(curIndex,4);
                } else {
                    setSelect(4);
                    // Entering talkback goes through the same guard, so a live session on another
                    // tab must be confirmed away first.
                    switchFragment(R.id.fl_content, curFragment, talkBackFragment, getString(R.string.tab_item_talk));
                    curFragment = talkBackFragment;
                    curIndex = 4;
                    if (null != mData) {
                        String name = mData.getBindingName();
                        if(null==name||"".equals(name)){
                            name = mData.getBindingName();
                        }
                        tvTitle.setText(name);
                    }
                }

            }
        });

        ivCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // aiList is non-null only after the first face alarm has arrived, so the click
                // does nothing until then.
                if(null!=aiList){
                    Intent intent = new Intent();
                    intent.setClass(DeviceDetailActivity.this, FaceRecogRecordsActivity.class);
                    // The list is put into the intent as a Serializable extra, so
                    // FaceRecogRecordsActivity receives the alarms held at the moment of the
                    // click.
                    intent.putExtra("list",aiList);
                    startActivity(intent);
                }
            }
        });
        // The ZMQ client is a process-wide singleton stored in the static client field; it
        // connects using the terminal serial.
        client = ZMQClient.getClient();
        client.startConnect(this,mData.termSn);
        try {
            // This half-second pause runs on the calling thread before the sending thread starts,
            // giving startConnect that long before any frames go out.
            Thread.sleep(500);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Sends three parts in order: the "vehicle" tag, the session from ZMQClient,
                    // then the XML login request as the final sendZmqMsg.
                    client.sendZmqMoreMsg("vehicle");
                    client.sendZmqMoreMsg(ZMQClient.getSession());
                    client.sendZmqMsg(XmlPraiy.getloginreq(DeviceDetailActivity.this));
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
        accessCoarseLocation(tvLocation);
        innerReceiver = new InnerRecevier();
        // 动态注册系统广播
        IntentFilter intentFliter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Android 13 and later accept an export flag; RECEIVER_NOT_EXPORTED stops other apps from
        // sending to this receiver, while the system's close-dialogs broadcast still arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(innerReceiver, intentFliter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(innerReceiver, intentFliter);
        }

        // With face alarms turned off in settings, the capture badge starts hidden; it becomes
        // visible only when an alarm is processed successfully.
        if(!SpHelper.getFaceAccept(this)){
            ivCapture.setVisibility(View.GONE);
        }
    }
    /**
     * index is the tab being left and type is the target tab (1 to 4). The message is set only
     * when leaving video (2) or talkback (4).
     */
    private void showdialog(int index,int type){
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceDetailActivity.this);
        //设置标题
        builder.setTitle(""+getString(R.string.dialog_notice));
        //设置文言
        if(index == 4){
            builder.setMessage(""+getString(R.string.dialog_confirm_exit_call));
        }
        if(index == 2){
            builder.setMessage(""+getString(R.string.dialog_confirm_exit_listening));
        }
        //设置确定按钮，并且增加监听
        builder.setPositiveButton(""+getString(R.string.dialog_confirm),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // On confirm, the session on the tab being left is stopped first: talkback uses
                // stopTalk, video uses staptalk. The tab is switched after that.
                if(index == 4){
                    talkBackFragment.stopTalk();
                }else if(index ==2){
                    videoFragment.staptalk();
                }

                // Each branch repeats the matching tab click's switch, including updating
                // curFragment and curIndex so later stop decisions see the new tab.
                if(type==1){
                    setSelect(1);
                    switch (SpHelper.getMapType(mActivity)) {
                        case 0:
                            switchFragment(R.id.fl_content, curFragment, bdMapLocationFragment,
                                    getString(R.string.tab_item_location));
                            curFragment = bdMapLocationFragment;
                            break;

                        case 2:
                            switchFragment(R.id.fl_content, curFragment, gMapLocationFragment ,
                                    getString(R.string.tab_item_location));
                            curFragment = gMapLocationFragment;
                            break;

                        case 1:
                            switchFragment(R.id.fl_content, curFragment, aMapLocationFragment,
                                    getString(R.string.tab_item_location));
                            curFragment = aMapLocationFragment;
                            break;
                    }
                    curIndex = 1;
                    if (null != mData) {
                        String name = mData.getBindingName();
                        if(null==name||"".equals(name)){
                            name = mData.getBindingName();
                        }
                        tvTitle.setText(name);
                    }
                }else if(type==2){
                    setSelect(2);
                    switchFragment(R.id.fl_content, curFragment, videoFragment,  getString(R.string.tab_item_video));
                    curFragment = videoFragment;
                    curIndex = 2;
                    if (null != mData) {
                        String name = mData.getBindingName();
                        if(null==name||"".equals(name)){
                            name = mData.getBindingName();
                        }
                        tvTitle.setText(name);
                    }
                }else if(type==3){
                    setSelect(3);
                    switchFragment(R.id.fl_content, curFragment, moveFragment,
                            getString(R.string.tab_item_trajectory));
                    curFragment = moveFragment;
                    curIndex = 3;
                    if (null != mData) {
                        String name = mData.getBindingName();
                        if(null==name||"".equals(name)){
                            name = mData.getBindingName();
                        }
                        tvTitle.setText(name);
                    }
                }else if(type==4){
                    setSelect(4);
                    switchFragment(R.id.fl_content, curFragment, talkBackFragment, getString(R.string.tab_item_talk));
                    curFragment = talkBackFragment;
                    curIndex = 4;
                    if (null != mData) {
                        String name = mData.getBindingName();
                        if(null==name||"".equals(name)){
                            name = mData.getBindingName();
                        }
                        tvTitle.setText(name);
                    }
                }

            }
        });
        // Cancel just closes the dialog, leaving the current tab and its session running.
        builder.setNegativeButton(""+getString(R.string.dialog_cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //构造出提示框
        builder.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys always adjust the media stream, not whichever stream the system would pick
        // by default.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
        ) {
            // 1 and -1 are the values of AudioManager.ADJUST_RAISE and ADJUST_LOWER, so each press
            // moves one volume step.
            int offset = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1;
            if(null==playerManager){
                playerManager = PlayerManager.getManager();
            }
            if(null==am){
                am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, offset, AudioManager.FLAG_SHOW_UI);
            // Returning true consumes the key, so the default volume handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Declared by BaseActivity; all loading happens in initView and the SDK callback instead.
     */
    @Override
    public void getData() {

    }

    @Override
    public void initData() {

    }
    /**
     * Receives the stream endpoints and saves them in the public static fields; onDestroy later
     * resets most of them to empty strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCommand(Videores videores){
        video_id = videores.getVideo_id();
        backport = videores.getBackport();
        commmandport = videores.getCommmandport();
        dataport = videores.getDataport();
        talkport = videores.getTalkport();
        ip = videores.getIp();
    }
    /**
     * Handles a face-recognition alarm on the main thread. The alarm is completed with face
     * details from the SDK and kept only if that lookup succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleFaceAiAlarm(AiAlarm response) {
        if (null != response) {
            Log.e("dcwFaceDate","AiAlarm response--->   "+response.toString());
           if(null==aiList){
               aiList = new ArrayList<>();
           }
            // The setting is checked again for each alarm, so turning face alarms off makes later
            // alarms skip the lookup, although aiList is still created.
            if(SpHelper.getFaceAccept(this)){
                  // The alarm's datetime must parse as a long, otherwise parseLong throws here,
                  // before the SDK call. DateUtil turns it into the yyyy-MM-dd-style pattern named
                  // dateFormatYMDHMS.
                  mIscanMcSdk.getFaceIMG(SpHelper.getUserName(this), response.getFaceNumber(),
                        mData.termSn, DateUtil.getStringByFormat(Long.parseLong(response.getDatetime()), DateUtil.dateFormatYMDHMS),
                        new IscanMcSdkListener() {
                            @Override
                            public void onSuccess(Object info) {
                                String jsonStr = (String) info;
                                try {
                                    ///解析Json
                                    JsonParser parser = new JsonParser();
                                    // The reply is a JSON object whose "data" member holds the
                                    // FaceInfo fields; a reply that doesn't match lands in the
                                    // catch, and the alarm is dropped.
                                    JsonObject jsonObject = (JsonObject) parser.parse(jsonStr);
                                    JsonElement data = jsonObject.get("data");
                                    String dataJson = data.toString();
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.excludeFieldsWithoutExposeAnnotation();
                                    Gson gson = new Gson();
                                    FaceInfo faceInfo = gson.fromJson(dataJson,FaceInfo.class);
                                    response.setDstPath("http://"+mIscanMcSdk.getSettingInfo().ip+":"
                                            +mIscanMcSdk.getSettingInfo().port+"/"+faceInfo.getMatchingFilePath());
                                    response.setSrcPath("http://"+mIscanMcSdk.getSettingInfo().ip+":"
                                            +mIscanMcSdk.getSettingInfo().port+"/"+faceInfo.getOriginalFaceFilePath());
                                    response.setName(faceInfo.getFaceName());
                                    // Sex and age come as strings and are parsed only when
                                    // present; a non-numeric value throws and the alarm is
                                    // dropped.
                                    if(null!=faceInfo.getSex()){
                                        response.setSex(Integer.parseInt(faceInfo.getSex()));
                                    }
                                    if(null!=faceInfo.getAge()){
                                        response.setAge(Integer.parseInt(faceInfo.getAge()));
                                    }
                                    response.setHeight(faceInfo.getHeight());
                                    response.setFeature(faceInfo.getPhysicalFeatures());
                                    response.setMobile(faceInfo.getTel());
                                    response.setIdCardNumber(faceInfo.getIdCard());
                                    response.setJob(faceInfo.getOccupation());
                                    response.setRemarks(faceInfo.getRemarks());
                                    Log.e("dcw","ss:::" + response.toString() );
                                    // The alarm is added before the UI update is posted, so the
                                    // count shown already includes it.
                                    aiList.add(response);
                                    // The SDK callback is not assumed to run on the main thread,
                                    // so the view updates are posted to it.
                                    DeviceDetailActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                            vibrator.vibrate(800);
                                            ivCapture.setVisibility(View.VISIBLE);
                                            // The badge shows the exact count up to 99 and "99+"
                                            // beyond that: 42 alarms show "42", 100 show "99+".
                                            tv_ai_face_lth.setText(aiList.size()>99?"99+":""+aiList.size());
                                            // The border transform and request options are built
                                            // once, on first use, and reused for later alarms.
                                            if(null==transform){
                                                transform = new  CircleBorderTransform(3, getResources().getColor(R.color.white));
                                            }
                                            if(null==options){
                                                options = new RequestOptions().centerCrop().transform(transform);
                                            }

                                            // The badge image is the matched face (dst path),
                                            // cropped to centre and drawn through the circular
                                            // border transform.
                                            Glide.with(DeviceDetailActivity.this).load(response.getDstPath())
                                                    .apply(options).into(ivai_face);
                                            vibrator.cancel();

                                        }
                                    });

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                            // A failed lookup is ignored, so that alarm is neither stored nor
                            // shown.
                            @Override
                            public void onFailure(Object info) {
                            }
                        });
            }

        }
    }

    /**
     * Applies the negotiated audio format. Send-side codes set the recorder's capture rate and
     * receive-side codes set the AAC decoder's rate, both in static fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCommand(MediaTypeBeen media){
        if(null==media){
            return;
        }
        String sendtermSn = media.getSendtermSn();
        String sendaudioType = media.getSendaudioType();
        String sendbitRate = media.getSendbitRate();
        String sendsampBit = media.getSendsampBit();
        String sendchnCount = media.getSendchnCount();
        String sendsampRate = media.getSendsampRate();
        String sendencodeMode = media.getSendencodeMode();
        // Rate codes map as "0" 8000, "1" 22050, "2" 44100, "3" 48000, "4" 16000 Hz; an unknown or
        // null code leaves the earlier value unchanged.
        if("0".equals(sendsampRate)){
            MyPcmRecorder.frequency = 8000;

        }else if("1".equals(sendsampRate)){
            MyPcmRecorder.frequency = 22050;

        }else if("2".equals(sendsampRate)){
            MyPcmRecorder.frequency = 44100;

        }else if("3".equals(sendsampRate)){
            MyPcmRecorder.frequency = 48000;

        }
        else if("4".equals(sendsampRate)){
            MyPcmRecorder.frequency = 16000;

        }
        String receivetermSn = media.getReceivetermSn();
        String receiveaudioType = media.getReceiveaudioType();
        String receivebitRate = media.getReceivebitRate();
        String receivesampBit = media.getReceivesampBit();
        String receivechnCount = media.getReceivechnCount();
        String receivesampRate = media.getReceivesampRate();
        String receiveencodeMode = media.getReceiveencodeMode();
        // The same code table as the send side, applied to the decoder's static sample rate.
        if("0".equals(receivesampRate)){
            AACDecoderUtil.KEY_SAMPLE_RATE = 8000;
        }else if("1".equals(receivesampRate)){
            AACDecoderUtil.KEY_SAMPLE_RATE = 22050;
        }else if("2".equals(receivesampRate)){
            AACDecoderUtil.KEY_SAMPLE_RATE = 44100;
        }else if("3".equals(receivesampRate)){
            AACDecoderUtil.KEY_SAMPLE_RATE = 48000;
        }
        else if("4".equals(receivesampRate)){
            AACDecoderUtil.KEY_SAMPLE_RATE = 16000;
        }
        // Only encode mode "103" sets receivemode to true; any other value, null included, sets it
        // false.
        if("103".equals(receiveencodeMode)){
            receivemode = true;
        }else {
            receivemode =false;
        }

        Log.e("dcw","AACDecoderUtil---" +"receiveencodeMode:"+receiveencodeMode
                +"   AACDecoderUtil.KEY_SAMPLE_RATE:"+AACDecoderUtil.KEY_SAMPLE_RATE);

    }
    /**
     * Runs an FTP download task as a thread and catches exceptions from it.
     */
    public static class UpgradeThread extends Thread {

        private final FtpDownloadTask mFtpDownloadTask;

        public UpgradeThread(FtpDownloadTask ftpDownloadTask) {
            // The task is passed to Thread as its target, so super.run() in run executes the task.
            super(ftpDownloadTask);
            mFtpDownloadTask = ftpDownloadTask;
        }

        @Override
        public void run() {

            // Wrapping the task catches any Exception it throws and prints it, so the thread ends
            // normally instead of with an uncaught exception.
            try {
                super.run();

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

    }
    /**
     * Marks exactly one of the four tab labels as selected; any value other than 1 to 4 leaves the
     * selection unchanged.
     */
    private void setSelect(int tab) {
        switch (tab) {
            case 1:
                tvLocation.setSelected(true);
                tvVideo.setSelected(false);
                tvImage.setSelected(false);
                tvTalkback.setSelected(false);
                break;
            case 2:
                tvLocation.setSelected(false);
                tvVideo.setSelected(true);
                tvImage.setSelected(false);
                tvTalkback.setSelected(false);
                break;
            case 3:
                tvLocation.setSelected(false);
                tvVideo.setSelected(false);
                tvImage.setSelected(true);
                tvTalkback.setSelected(false);
                break;
            case 4:
                tvLocation.setSelected(false);
                tvVideo.setSelected(false);
                tvImage.setSelected(false);
                tvTalkback.setSelected(true);
                break;
        }
    }
    /**
     * Online state of the vehicle last loaded, held in a static field so it outlives this activity
     * instance.
     */
    public static boolean isonlien;
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("dcw","onpause");
    }
    /**
     * When a CheckTalk event reports lose while the talkback tab is open, talk is stopped; on
     * other tabs the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCommand(CheckTalk checkTalk){
        if(checkTalk.lose){
            if(curIndex == 4){
                talkBackFragment.stopTalk();
            }
        }
    }
    /**
     * Stops media when the user leaves the app through Home or the recent-apps list, which the
     * system reports as a close-dialogs broadcast with a reason extra.
     */
    class InnerRecevier extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A close-dialogs broadcast with no reason, or a reason other than these two, has
                // no effect.
                if (reason != null) {
                    // On the talkback tab only talk is stopped; on the video tab both the talk and
                    // the video stream are stopped.
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        if(curIndex == 4){
                            talkBackFragment.stopTalk();
                        }else if(curIndex ==2){
                            videoFragment.staptalk();
                            videoFragment.stopvideo();
                        }
                        // home
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        if(curIndex == 4){
                            talkBackFragment.stopTalk();
                        }else if(curIndex ==2){
                            videoFragment.staptalk();
                            videoFragment.stopvideo();
                        }
                        // recent apps
                    }
                }
            }
        }
    }

    /**
     * Applies the same stop rules as InnerRecevier whenever the phone call state changes, for
     * example on an incoming call.
     */
    public class MyPhoneState extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                if(curIndex == 4){
                    talkBackFragment.stopTalk();
                }else if(curIndex ==2){
                    videoFragment.staptalk();
                    videoFragment.stopvideo();
                }
            }
        }
    }
    /**
     * Kept so onDestroy can unregister the receiver registered in initView.
     */
    InnerRecevier innerReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The face-alarm client is closed first, then the receiver and EventBus are unregistered,
        // so no more alarms or events reach this destroyed activity.
        ZMQFaceAlarmClient.getClient().close();
        if(null!=innerReceiver){
            unregisterReceiver(innerReceiver);
        }
        EventBus.getDefault().unregister(this);
        // Resets the static endpoints taken from Videores; talkport and checkport keep their
        // values.
        video_id="";
        backport="";
        commmandport="";
        dataport="";
        ip="";
        client.close();
        try {
            // Stops the active tab's talk before the clients are closed below, so the fragments
            // can still use the connection as they stop.
            if(curIndex == 4){
                talkBackFragment.stopTalk();
            }else if(curIndex ==2){
                videoFragment.staptalk();
            }
            // The short pause separates stopping media from closing the clients; if the sleep is
            // interrupted, the remaining closes are skipped.
            Thread.sleep(50);
            // Resets the command client's static flags before closing it, so the next session
            // starts from a cleared state.
            ZMQCommandClient.setpaulse = false;
            ZMQCommandClient.iscreat = false;
            ZMQCommandClient.getClient().close();
            TalkClient.getClient().close();
            ZMQClient.getClient().close();
            ZMQDataClient.getClient().close();

        }catch (InterruptedException e){
            e.printStackTrace();
        }
    }

    private int COUNT = 0;
    private int count = 0;
    /**
     * Each message with what equal to 1 increments count, and the progress dialog is hidden when
     * count equals COUNT.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                count++;
                if (count == COUNT) {

                    hideDialog();
                }
            }
        }
    };
    /**
     * Both branches call the default handling, so Back finishes the activity without stopping a
     * session first; media stops happen in onDestroy.
     */
    @Override
    public void onBackPressed() {
        if(curIndex==3){
            super.onBackPressed();
        }else {
            super.onBackPressed();
        }
    }
    /**
     * Connection details taken from the Videores event; they are public static so they last beyond
     * this activity instance.
     */
    public static String video_id;
    public static String backport;
    public static String commmandport = "";
    public static String dataport;
    public static String talkport;
    public static String ip ="";
    public static String checkport ="";
    /**
     * The shared ZMQ client set in initView and closed in onDestroy.
     */
    public static ZMQClient client ;
    /**
     * Set by the media-type event: true only when the receive encode mode is "103".
     */
    public static boolean receivemode = true;

}
