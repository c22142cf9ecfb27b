/*
 * Builds a live-video screen for one vehicle, placing one video tile per entry of the vehicle's
 * channel list on an absolute-positioned panel that scrolls sideways, four tiles per page. The
 * tiles are built 500 ms after a first video-URL request to mcSdk succeeds. updateCarInfo then
 * picks a layout by channel count and sends every tile through addVideo2PannelCommon with a
 * VideoLayoutConfig and a position strategy. One shared click listener reads each tile's
 * R.id.text1 tag as its index in mVideoViews, sets currentVideoView and selectPos for the play,
 * voice, snapshot and camera-control buttons, and toggles full screen on a double click. Talk-call
 * results arrive as EventBus events that are handled on the main thread.
 */
package com.minovik.ivs.fragment.devicedetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.custom.util.jmvc.ViewUtil;
import com.minovik.ivs.R;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.base.BaseFragment;
import com.minovik.ivs.bean.StartRecoderbeen;
import com.minovik.ivs.bean.ZmqSendFail;
import com.minovik.ivs.utils.CmdUtil;
import com.minovik.ivs.utils.SDCardImageSaver;
import com.minovik.ivs.utils.TalkClient;
import com.minovik.ivs.utils.XmlPraiy;
import com.minovik.ivs.utils.ZMQCommandClient;
import com.minovik.ivs.view.CustomVideoView;
import com.minovik.ivs.view.HorizontalScrollViewEx;
import com.minovik.lib.base.bean.CarChannel;
import com.minovik.lib.base.bean.CarChannelList;
import com.minovik.lib.base.bean.CarInfo;
import com.minovik.lib.base.bean.VideoMoniBean;
import com.minovik.lib.base.sdk.IscanMcSdkListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseFragment {

    private static final String TAG = "VideoFragment";

    /**
     * Set when a tile enters full screen: whether that tile's title was shown at that moment.
     */
    boolean tvisshow = false;
    private AbsoluteLayout videopanel;


    /**
     * The tile that the play/stop, voice and snapshot buttons act on. It is null until a tile or
     * its play image is clicked, and those buttons only show a toast while it is null.
     */
    private CustomVideoView currentVideoView;
    private Display currentDisplay;
    private LinearLayout llLL;
    private TextView tvCloudControl;
    private TextView tvStopVideo;

    private TextView tvOpenVoice;
    private TextView tvTakePhoto;

    private RelativeLayout rlControl;

    private TextView tvCameraLensZoomin;

    private TextView tvCameraLensZoomout;

    private TextView tvFocusZoomin;

    private TextView tvFocusZoomout;

    private TextView tvApertureZoomin;

    private TextView tvApertureZoomOut;

    private TextView tvLeft;

    private TextView tvRight;

    private TextView tvTop;

    private TextView tvBottom;

    private TextView tvMiddle;

    private LinearLayout llControl;

    private FrameLayout flRoot;

    /**
     * Mirrors the last argument given to setMuteEnable. It is true from initView onward until the
     * user turns voice on.
     */
    private boolean mIsMuted;
    /**
     * Tiles in the order they were appended. Each tile's R.id.text1 tag must equal its position
     * here, because the click listener fetches tiles by that tag.
     */
    private List<CustomVideoView> mVideoViews;

    /**
     * Captured on entering full screen and read on leaving it, to decide whether the title should
     * be shown again.
     */
    private boolean controlBarWasShown;

    /**
     * While true, single clicks leave the selection borders alone, and the next double click
     * restores the small layout.
     */
    private boolean mIsFullScreen = false;

    /**
     * Original size of the enlarged tile, saved by setScreenFull(true) and written back by
     * setScreenFull(false).
     */
    private int surfaceViewHeight;
    private int surfaceViewViewWidth;
    /**
     * Display size in pixels, read in initView. videoWidth also serves as the width of one page,
     * so page n starts at x = (n - 1) * videoWidth.
     */
    private int videoHeight;
    private int videoWidth;
    /**
     * Layout params of every tile, saved on entering full screen in mVideoViews order. The restore
     * loop reads them back by the same position.
     */
    private ArrayList<AbsoluteLayout.LayoutParams> llps = new ArrayList<>();
    private CarInfo mData;
    private int customVideoViewHeight;
    private int customVideoViewWidth;
    private int customVideoViewX;
    private int customVideoViewY;
    /**
     * Extra width in dp added to a tile when it is enlarged.
     */
    private int offset = 4;
    /**
     * Base panel padding in dp. Layout configs multiply it to get the width that tiles lose to
     * padding.
     */
    protected int videopannel_padding = 10;
    /**
     * Position in the channel list used by sendCmd. It is -1 until the first tile click, and
     * camera commands are dropped until then.
     */
    private int selectPos = -1;

    private CarChannelList mCarChannelList;
    /**
     * Height of the window content area minus 60 dp and 70 dp. It is recomputed for each tile
     * added, and setScreenFull uses it to cap the enlarged height.
     */
    private int videopanelcHeight;
    private int hcHeightOffset = 10;// hc(横版滚动条 固定宽度)的上下margin
    private int currentIndex = 0;
    private HorizontalScrollViewEx videopanelc;
    /**
     * Runs the delayed tile build, the tile URL assignments and the double-click reset timers.
     */
    private Handler handler = new Handler();

    // === 布局配置类 ===
    private static class VideoLayoutConfig {
        /**
         * Padding in dp is videopannel_padding * paddingMultiplier + paddingExtra. For example,
         * the dual layout uses 10 * 1 + 2 = 12 dp and the grid layouts use 10 * 2 + 0 = 20 dp.
         */
        public final int paddingMultiplier;  // videopannel_padding的倍数，0表示不使用
        public final int paddingExtra;      // 额外的padding值（dp）
        public final int widthRatio;        // 宽度比例分子
        public final int widthRatioDenominator; // 宽度比例分母
        public final int heightRatio;       // 高度比例分子
        public final int heightRatioDenominator; // 高度比例分母
        /**
         * The tile's slot height (absheight) as a fraction of its width. heightRatio sets the
         * height handed to the video view itself.
         */
        public final int contentHeightRatio; // AbsoluteLayout高度比例
        public final int contentHeightRatioDenominator;
        /**
         * The row inside a page is (index % rowModulus) / scale. When rowModulus is 2, each row
         * also moves down 5 px.
         */
        public final int rowModulus;        // 行计算模数
        /**
         * Added to the slot index to give the tile's tag and CustomVideoView.index, so that tags
         * stay equal to positions in the channel list.
         */
        public final int indexOffset;       // 索引偏移量
        /**
         * When true, both the video height and the slot height equal the tile width, and the ratio
         * fields are ignored.
         */
        public final boolean useSquareAspect; // 是否使用1:1宽高比（大屏幕）

        public VideoLayoutConfig(int paddingMultiplier, int paddingExtra,
                                  int widthRatio, int widthRatioDenominator,
                                  int heightRatio, int heightRatioDenominator,
                                  int contentHeightRatio, int contentHeightRatioDenominator,
                                  int rowModulus, int indexOffset,
                                  boolean useSquareAspect) {
            this.paddingMultiplier = paddingMultiplier;
            this.paddingExtra = paddingExtra;
            this.widthRatio = widthRatio;
            this.widthRatioDenominator = widthRatioDenominator;
            this.heightRatio = heightRatio;
            this.heightRatioDenominator = heightRatioDenominator;
            this.contentHeightRatio = contentHeightRatio;
            this.contentHeightRatioDenominator = contentHeightRatioDenominator;
            this.rowModulus = rowModulus;
            this.indexOffset = indexOffset;
            this.useSquareAspect = useSquareAspect;
        }
    }

    // === 位置调整函数接口 ===
    private interface PositionAdjustmentStrategy {
        /**
         * Takes a tile's pixel position and its zero-based slot index, and returns the shifted
         * position as {x, y}.
         */
        int[] adjustPosition(int index, int baseX, int baseY);
    }

    // 双画面布局的位置调整策略
    private final PositionAdjustmentStrategy big2PositionStrategy = (index, x, y) -> {
        // The switch works on the tile number index + 1. Tile 1 is not shifted. Tile 2 moves down
        // 8 dp. Tiles 3 to 6 move down 20 dp, and tiles 4 and 6 also move right 10 dp. Higher
        // numbers are not shifted.
        switch (index + 1) {
            case 2:
                y += ViewUtil.Dip2Pixels(mActivity, 8.0f);
                break;
            case 3:
                y += ViewUtil.Dip2Pixels(mActivity, 20.0f);
                break;
            case 4:
                y += ViewUtil.Dip2Pixels(mActivity, 20.0f);
                x += ViewUtil.Dip2Pixels(mActivity, 10.0f);
                break;
            case 5:
                y += ViewUtil.Dip2Pixels(mActivity, 20.0f);
                break;
            case 6:
                y += ViewUtil.Dip2Pixels(mActivity, 20.0f);
                x += ViewUtil.Dip2Pixels(mActivity, 10.0f);
                break;
        }
        return new int[]{x, y};
    };

    /**
     * This is the same object as big2PositionStrategy, so any change to it also moves the
     * single-tile layout.
     */
    private final PositionAdjustmentStrategy bigPositionStrategy = big2PositionStrategy; // 大屏幕与双画面使用相同策略

    private final PositionAdjustmentStrategy sm2PositionStrategy = (index, x, y) -> {
        // In the triple layout this receives slot indices 2 and 3. Tile numbers 3 and 4 therefore
        // move down 70 dp, and 4 also moves right 10 dp to clear the wide tile above.
        switch (index + 1) {
            case 2:
                x += ViewUtil.Dip2Pixels(mActivity, 10.0f);
                break;
            case 3:
                y += ViewUtil.Dip2Pixels(mActivity, 70.0f);
                break;
            case 4:
                y += ViewUtil.Dip2Pixels(mActivity, 70.0f);
                x += ViewUtil.Dip2Pixels(mActivity, 10.0f);
                break;
            case 5:
                y += ViewUtil.Dip2Pixels(mActivity, 20.0f);
                break;
            case 6:
                y += ViewUtil.Dip2Pixels(mActivity, 20.0f);
                x += ViewUtil.Dip2Pixels(mActivity, 10.0f);
                break;
        }
        return new int[]{x, y};
    };

    private final PositionAdjustmentStrategy standardPositionStrategy = (index, x, y) -> {
        // Used for four or more channels. Index 1 moves right 10 dp. Indices 2 to 5 move down 20
        // dp, and 3 and 5 also move right 10 dp. Indices 6 and up, which include the rest of page
        // two, are not shifted.
        switch (index + 1) {
            case 2:
                x += ViewUtil.Dip2Pixels(mActivity, 10.0f);
                break;
            case 3:
                y += ViewUtil.Dip2Pixels(mActivity, 20.0f);
                break;
            case 4:
                y += ViewUtil.Dip2Pixels(mActivity, 20.0f);
                x += ViewUtil.Dip2Pixels(mActivity, 10.0f);
                break;
            case 5:
                y += ViewUtil.Dip2Pixels(mActivity, 20.0f);
                break;
            case 6:
                y += ViewUtil.Dip2Pixels(mActivity, 20.0f);
                x += ViewUtil.Dip2Pixels(mActivity, 10.0f);
                break;
        }
        return new int[]{x, y};
    };

    /**
     * Becomes true once a StartRecoderbeen event with code "0" is handled. While it is true, the
     * voice button sends stop-talk instead of toggling mute.
     */
    boolean iscalling = false;
    /**
     * Posts the stop command that follows each successful camera-control call.
     */
    final Handler delayHandler = new Handler();
    /**
     * initView reads both arguments back under "DATA" and "LIST" and dereferences them, so both
     * must be given.
     */
    public static VideoFragment newInstance(CarInfo data, CarChannelList carChannelList) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        bundle.putSerializable("LIST", carChannelList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initView(Bundle bundle) {
        llLL = findView(R.id.ll_ll);//云控区域
        tvCloudControl = findView(R.id.tv_cloudcontrol);
        tvStopVideo = findView(R.id.tv_stopvideo);
        tvOpenVoice = findView(R.id.tv_openvoice);
        tvTakePhoto = findView(R.id.tv_takephoto);
        rlControl = findView(R.id.rl_control);
        tvCameraLensZoomin = findView(R.id.tv_cameralens_zoomin);
        tvCameraLensZoomout = findView(R.id.tv_cameralens_zoomout);
        tvFocusZoomin = findView(R.id.tv_focus_zoomin);
        tvFocusZoomout = findView(R.id.tv_focus_zoomout);
        tvApertureZoomin = findView(R.id.tv_aperture_zoomin);
        tvApertureZoomOut = findView(R.id.tv_aperture_zoomout);

        tvLeft = findView(R.id.tv_left);
        tvRight = findView(R.id.tv_right);
        tvTop = findView(R.id.tv_top);
        tvBottom = findView(R.id.tv_bottom);
        tvMiddle = findView(R.id.tv_middle);
        llControl = findView(R.id.ll_control);
        flRoot = findView(R.id.fl_root);//根目录
        videopanel = findView(R.id.videopanel);//absolutelayout

        videopanelc = findView(R.id.videopanelc);//横向滚动条
        // Mutes the device-wide music stream before any tile plays. onDestroy reverses this.
        setMuteEnable(true);


        mVideoViews = new ArrayList<>();
        // Full display size in pixels. Tile widths and page offsets are derived from it.
        currentDisplay = mActivity.getWindowManager().getDefaultDisplay();
        videoHeight = currentDisplay.getHeight();
        videoWidth = currentDisplay.getWidth();
        tvStopVideo.setText(R.string.action_play_video);
        // The guard stops a second register call, which EventBus rejects, when the view is
        // rebuilt.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mData = (CarInfo) getArguments().getSerializable("DATA");
        mCarChannelList = (CarChannelList) getArguments().getSerializable("LIST");
        // This request for channel "1" only triggers the build. Tiles are created only in
        // onSuccess, so a failure leaves the panel empty apart from the toast.
        mcSdk.webApiGetVideoUrls(mData.getTermName(), "1", "1",//获取游览地址
                String.valueOf(System.currentTimeMillis() / 1000), new IscanMcSdkListener() {
                    @Override
                    public void onSuccess(Object o) {
                        updateCameraViews();//更新视频
                    }

                    @Override
                    public void onFailure(Object o) {
                        showToast(getString(R.string.prompt_fetch_video_url_failed));
                    }
                });
        // Toggles the camera-control panel. llControl gets the tv_two background while the panel
        // is hidden, and llLL gets tv_one while it is shown.
        tvCloudControl.setOnClickListener(v -> {
            if (tvCloudControl.isSelected()) {
                tvCloudControl.setSelected(false);
                rlControl.setVisibility(View.GONE);
            } else {
                tvCloudControl.setSelected(true);
                rlControl.setVisibility(View.VISIBLE);
            }


            if (rlControl.getVisibility() == View.GONE) {
                llControl.setBackground(mActivity.getResources().getDrawable(R.drawable.tv_two));
                llLL.setBackground(new ColorDrawable(Color.TRANSPARENT));
            } else {
                llControl.setBackground(new ColorDrawable(Color.TRANSPARENT));
                llLL.setBackground(mActivity.getResources().getDrawable(R.drawable.tv_one));
            }
        });

        // When no call is active, this toggles the music-stream mute for the current tile, which
        // must be online, selected and playing. During a call it ends the call instead.
        tvOpenVoice.setOnClickListener(v -> {
            hideControlView();
            if (iscalling == false) {
                //判断是否在线
                if (!DeviceDetailActivity.isonlien) {
                    Toast.makeText(getContext(), getString(R.string.status_offline), Toast.LENGTH_SHORT).show();
                    return;
                }
                ZMQCommandClient.setpaulse = false;
                if (currentVideoView == null) {
                    showToast(getString(R.string.prompt_select_channel_first));
                    return;
                }
                if (!currentVideoView.isPlaying) {
                    showToast(getString(R.string.prompt_open_video_first));
                    return;
                }

                // Flips the mute state, then labels the button with the action the next tap will
                // take.
                setMuteEnable(!mIsMuted);
                tvOpenVoice.setText(mIsMuted ? R.string.action_open_voice : R.string.action_close_voice);
            } else {
                ZMQCommandClient.setpaulse = false;
                // The stop-talk message is sent from a new thread so that the network call stays
                // off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZMQCommandClient.hasStart = false;
                        ZMQCommandClient.getClient().sendZmqMsg(XmlPraiy.getStoptalk1(ZMQCommandClient.getTalkID()));
                    }
                }).start();
                tvOpenVoice.setText(R.string.action_open_voice);
                iscalling = false;
            }
        });

        //停止或开始视频
        tvStopVideo.setOnClickListener(v -> {
            // Pausing also mutes the stream and resets the voice label, so sound is not left
            // enabled for a paused tile.
            hideView(rlControl);
            if (currentVideoView == null) {
                showToast(getString(R.string.prompt_select_channel_first));
                return;
            }

            Log.d(TAG, "视频播放状态：" + currentVideoView.isPlaying);
            if (currentVideoView.isPlaying) {
                currentVideoView.pause();
                tvStopVideo.setText(R.string.action_play_video);
                setMuteEnable(true);
                tvOpenVoice.setText(R.string.action_open_voice);

            } else {
                currentVideoView.play(true);
                tvStopVideo.setText(R.string.action_stop_video);
            }
        });
//截屏
        tvTakePhoto.setOnClickListener(v -> {
            hideControlView();

            readExternalStorage(tvTakePhoto);
            if (currentVideoView == null) {
                showToast(getString(R.string.prompt_select_channel_first));
                return;
            }
            hideView(rlControl);
            // A snapshot needs the selected tile to be playing. Otherwise only the
            // capture-during-playback prompt is shown.
            if (currentVideoView != null && currentVideoView.isPlaying) {
                try {
                    SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
                    String fileFlag = time.format(System.currentTimeMillis());
                    // The file name is bindingName_channelNo_yyyyMMddHHmmss.jpeg. indexnow is the
                    // last clicked tag, which equals the channel-list position in every layout; it
                    // stays 0 before any tile click.
                    String mSnapPictureFilename = mData.getBindingName() + "_" + mCarChannelList.channelList.get(indexnow).channelNo + "_" + fileFlag + ".jpeg";
                    Bitmap bitmap = currentVideoView.snapPicture();
                    if (bitmap != null) {
                        // Save the snapped image.
                        SDCardImageSaver.saveImage(getContext(),
                                bitmap, mData.getBindingName(), mSnapPictureFilename);
                    } else {
                        ToastUtils.showShort(R.string.error_snapshot_failed);
                    }
                } catch (Exception e) {
                    // The catch covers a failed list lookup and a failed save alike; both are only
                    // logged.
                    Log.e("TestFile", "Error on write File:" + e);
                }
            } else {
                showToast(getString(R.string.prompt_capture_during_playback));
            }
        });


// 向左转
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each camera button calls sendCmd. It does nothing until a tile is selected, and
                // a matching stop command follows a successful call.
                sendCmd(CmdUtil.CMD_PTZ_TURN_LEFT);
            }
        });

// 向右转
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(CmdUtil.CMD_PTZ_TURN_RIGHT);
            }
        });

// 向上移动
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(CmdUtil.CMD_PTZ_TURN_UP);
            }
        });

// 向下移动
        tvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(CmdUtil.CMD_PTZ_TURN_DOWN);
            }
        });

// 中间按钮
        tvMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
// 放大
        tvCameraLensZoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(CmdUtil.CMD_LENS_ZOOM_IN);
            }
        });

// 缩小
        tvCameraLensZoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(CmdUtil.CMD_LENS_ZOOM_OUT);
            }
        });

// 光圈放大
        tvApertureZoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(CmdUtil.CMD_IRIS_ZOOM_IN);
            }
        });

// 光圈缩小
        tvApertureZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(CmdUtil.CMD_IRIS_ZOOM_OUT);
            }
        });

// 焦距放大
        tvFocusZoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(CmdUtil.CMD_FOCUS_ZOOM_IN);
            }
        });

// 焦距缩小
        tvFocusZoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(CmdUtil.CMD_FOCUS_ZOOM_OUT);
            }
        });


        int count = mCarChannelList.channelList.size();
        // The panel starts closed, so the check below always takes its GONE branch here.
        tvCloudControl.setSelected(false);
        rlControl.setVisibility(View.GONE);//关闭云控

        if (rlControl.getVisibility() == View.GONE) {
            llControl.setBackground(mActivity.getResources().getDrawable(R.drawable.tv_two));
            llLL.setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else {
            llControl.setBackground(new ColorDrawable(Color.TRANSPARENT));
            llLL.setBackground(mActivity.getResources().getDrawable(R.drawable.tv_one));

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Changes the volume of the device-wide music stream, not of a single player, with flags 0.
     * mIsMuted records the requested state whatever the result.
     */
    private void setMuteEnable(boolean enable) {
        AudioManager aManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (enable) {
            aManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, -100, 0);
        } else {
            aManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 100, 0);
        }
        mIsMuted = enable;
    }

    /**
     * Builds the tiles 500 ms later on handler. videopanelcHeight is read from the content view's
     * height at that time.
     */
    private void updateCameraViews() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCarInfo();
            }
        }, 500);
    }

    /**
     * 传递zmqsend的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCommandzmq(ZmqSendFail e) {
        // Events flagged as talk events are left to other handlers. Otherwise this reports a busy
        // line, clears the call state, and reconnects the command client if it has not been
        // created and both ip and port are non-empty.
        if (e.isIstalk()) {
            return;
        }
        if (tvOpenVoice != null) {
            Toast.makeText(getContext(), getString(R.string.error_line_busy), Toast.LENGTH_SHORT).show();
            tvOpenVoice.setText(R.string.action_open_voice);
            iscalling = false;

        }
        // A reconnect is attempted only when the client reports that it has not been created.
        // Empty address fields give a disconnected toast instead.
        if (ZMQCommandClient.iscreat == false) {

            if (!DeviceDetailActivity.ip.equals("") && !DeviceDetailActivity.commmandport.equals("")) {
                ZMQCommandClient.getClient().startConnect(DeviceDetailActivity.ip, DeviceDetailActivity.commmandport, null);
                Log.e("dcw", "videoFragment zmq 尝试重连");
            } else {
                Toast.makeText(getContext(), getString(R.string.error_server_disconnected), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 开启语音通话启动发送数据服务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCommandstart(StartRecoderbeen e) {
        // Code "0" means the call started. Codes "4" and "7" send stop-talk and report a busy
        // line, and any other code reports a line error. Every non-zero code leaves iscalling
        // unchanged.
        if (e.isIstalk()) {
            return;
        }
        String str = e.getCode();
        if (!str.equals("0")) {
            if (str.equals("4") || str.equals("7")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZMQCommandClient.hasStart = false;
                        ZMQCommandClient.getClient().sendZmqMsg(XmlPraiy.getStoptalk1(ZMQCommandClient.getTalkID()));
                    }
                }).start();
                Toast.makeText(getContext(), getString(R.string.error_line_busy), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.error_line_exception), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Connects the talk client only if it has not been created yet. If the ip or the talk port
        // is empty, this returns with iscalling still false.
        if (TalkClient.iscreat == false) {
            if (DeviceDetailActivity.ip.equals("") || DeviceDetailActivity.talkport.equals("")) {
                Toast.makeText(getContext(), getString(R.string.error_server_disconnected), Toast.LENGTH_SHORT).show();
                return;
            }
            TalkClient.getClient().startConnect(DeviceDetailActivity.ip, DeviceDetailActivity.talkport);
        }

        // Marks the call as active, which switches the voice button to sending stop-talk on its
        // next tap.
        iscalling = true;
        tvOpenVoice.setText(R.string.action_close_voice);
    }

    /**
     * 云控制命令,命令均带停指令
     */
    private void sendCmd(String cmd) {
        // selectPos comes from the last tile click. Both guards drop the command silently.
        if (selectPos < 0) {
            return;
        }

        if (null == mData) {
            return;
        }
        final String nmsName = mData.getTermName();
        final String channel = mCarChannelList.channelList.get(selectPos).channelNo;
        // On success the stop command is posted 1 ms later, so each tap makes one short movement.
        // On failure the result is cast to String and shown.
        mcSdk.webApiCloudControl(nmsName, channel, cmd, new IscanMcSdkListener() {
            @Override
            public void onSuccess(Object data) {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopCloudControlIfNeeded(nmsName, channel, cmd);
                    }
                }, 1L);
            }

            @Override
            public void onFailure(Object result) {
                showToast((String) result);
            }
        });
    }

    /**
     * Sends the stop command that matches the command's group: iris, lens zoom, pan/tilt or focus.
     * Any other command sends nothing. The stop call is given a null listener, so its outcome is
     * not observed.
     */
    private void stopCloudControlIfNeeded(String nmsName, String channel, String cmd) {
        if (cmd.equals(CmdUtil.CMD_IRIS_ZOOM_IN) || cmd.equals(CmdUtil.CMD_IRIS_ZOOM_OUT)) {
            mcSdk.webApiCloudControl(nmsName, channel, CmdUtil.CMD_IRIS_ZOOM_STOP, null);
        } else if (cmd.equals(CmdUtil.CMD_LENS_ZOOM_IN) || cmd.equals(CmdUtil.CMD_LENS_ZOOM_OUT)) {
            mcSdk.webApiCloudControl(nmsName, channel, CmdUtil.CMD_LENS_ZOOM_STOP, null);
        } else if (cmd.equals(CmdUtil.CMD_PTZ_TURN_UP) || cmd.equals(CmdUtil.CMD_PTZ_TURN_DOWN)
                || cmd.equals(CmdUtil.CMD_PTZ_TURN_LEFT) || cmd.equals(CmdUtil.CMD_PTZ_TURN_RIGHT)) {
            mcSdk.webApiCloudControl(nmsName, channel, CmdUtil.CMD_PTZ_TURN_STOP, null);
        } else if (cmd.equals(CmdUtil.CMD_FOCUS_ZOOM_IN) || cmd.equals(CmdUtil.CMD_FOCUS_ZOOM_OUT)) {
            mcSdk.webApiCloudControl(nmsName, channel, CmdUtil.CMD_FOCUS_ZOOM_STOP, null);
        }
    }

    /**
     * Ends a call from outside the fragment. The message is sent whatever the state. The label and
     * iscalling are reset only once the views exist.
     */
    public void staptalk() {
        ZMQCommandClient.setpaulse = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ZMQCommandClient.hasStart = false;
                ZMQCommandClient.getClient().sendZmqMsg(XmlPraiy.getStoptalk1(ZMQCommandClient.getTalkID()));
            }
        }).start();
        if (tvOpenVoice != null) {
            tvOpenVoice.setText(R.string.action_open_voice);
            iscalling = false;
        }
    }

    /**
     * 停止视频
     */
    public void stopvideo() {
        // Pauses only the current tile and leaves the mute state and the voice label untouched.
        if (currentVideoView != null) {
            currentVideoView.pause();
            tvStopVideo.setText(R.string.action_play_video);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops every tile's playback, not only the current one's, and lifts the mute set in
        // initView, since that mute is on the device-wide music stream.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        exitVideo();
        setMuteEnable(false);
    }

    private boolean ExistSDCard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    private void hideView(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }

    }

    private void showView(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves the same visual state as the hidden branch of the cloud-control toggle, but does not
     * change tvCloudControl's selected flag.
     */
    private void hideControlView() {
        rlControl.setVisibility(View.GONE);
        llControl.setBackground(mActivity.getResources().getDrawable(R.drawable.tv_two));
        llLL.setBackground(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Chooses a layout by channel count: 1, 2, 3, or 4 and more. An empty list adds no tiles but
     * still calls initPage(0).
     */
    private void updateCarInfo() {
        if (mCarChannelList == null || mCarChannelList.channelList == null) {
            return;
        }
        int count = mCarChannelList.channelList.size();
        int pageCount = calculateTotalPages(count);

        switch (count) {
            case 1:
                setupSingleChannelLayout();
                break;
            case 2:
                setupDualChannelLayout();
                break;
            case 3:
                setupTripleChannelLayout();
                break;
            default:
                if (count >= 4) {
                    setupMultiChannelLayout(count);
                }
                break;
        }

        videopanelc.initPage(pageCount);
    }

    /**
     * Rounds up to whole pages of four. For example, 4 channels give 7 / 4 = 1 page, and 5
     * channels give 8 / 4 = 2 pages.
     */
    private int calculateTotalPages(int count) {
        return (count + 3) / 4;
    }

    /**
     * One-based page of a slot. For example, index 3 is on page 1 and index 5 is on page 2.
     */
    private int calculatePageNumber(int index) {
        return (index / 4) + 1;
    }

    /**
     * One tile at scale 1 fills the page width with a square slot.
     */
    private void setupSingleChannelLayout() {
        addVideo2PannelForBig(mCarChannelList.channelList.get(0), calculatePageNumber(0), 1, 0, null, false);
    }

    /**
     * Scale 1 puts one tile per row. The row is (i % 2) / 1, so tile 0 is on row 0 and tile 1 sits
     * below it on row 1, 5 px lower.
     */
    private void setupDualChannelLayout() {
        int i = 0;
        while (i < 2) {
            addVideo2PannelForBig2(mCarChannelList.channelList.get(i), calculatePageNumber(i), 1, i, null, false);
            i++;
        }
    }

    private void setupTripleChannelLayout() {
        int i;
        // The first channel gets a full-width tile on row 0 using the dual-layout ratios.
        addVideo2PannelForBig2(mCarChannelList.channelList.get(0), calculatePageNumber(0), 1, 0, null, false);

        // Slots 2 and 3 are the row under the wide tile; the config's indexOffset keeps the tags at 1 and 2.
        for (i = 1; i < 3; i++) {
            addVideo2Pannelto2SM(mCarChannelList.channelList.get(i), calculatePageNumber(i), 2, i + 1, null, false);
        }
    }

    /**
     * Scale 2 gives two columns. Each group of four indices fills one page as a 2 x 2 grid.
     */
    private void setupMultiChannelLayout(int count) {
        for (int i = 0; i < count; i++) {
            addVideo2Pannel(mCarChannelList.channelList.get(i), calculatePageNumber(i), 2, i, null, false);
        }
    }

    /**
     * 统一的视频面板添加方法
     *
     * @param data   频道数据
     * @param screen 屏幕页码
     * @param scale  每行列数
     * @param index  索引
     * @param lp     布局参数
     * @param config 布局配置
     * @param strategy 位置调整策略
     */
    private void addVideo2PannelCommon(CarChannel data, int screen, int scale,
                                          int index, ViewGroup.LayoutParams lp, boolean b,
                                          VideoLayoutConfig config,
                                          PositionAdjustmentStrategy strategy) {
        // Recomputed for every tile added, so the value set by the last tile is the one
        // setScreenFull sees.
        videopanelcHeight = mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight()
                - ViewUtil.Dip2Pixels(mActivity, 60) - ViewUtil.Dip2Pixels(mActivity, 70);

        // 计算padding和各项尺寸
        int padding = videopannel_padding * config.paddingMultiplier + config.paddingExtra;
        // Tile width is the page width minus the config padding, split into scale columns. For
        // example, if videoWidth is 1080 px, the padding converts to 60 px and scale is 2, each
        // tile is 510 px wide.
        int videosWith = (videoWidth - ViewUtil.Dip2Pixels(mActivity, padding)) / scale;

        int videosHeight;
        int absheight;
        if (config.useSquareAspect) {
            // 大屏幕使用1:1
            videosHeight = videosWith;
            absheight = videosWith;
        } else {
            // For the grid configs with width 510, the video height is 510 * 288 / 352 = 417 and
            // the slot is 510 high. For the dual config with width 1020, the values are 730 and
            // 1020 * 268 / 402 = 680.
            videosHeight = videosWith * config.heightRatio / config.heightRatioDenominator;
            absheight = videosWith * config.contentHeightRatio / config.contentHeightRatioDenominator;
        }

        // 计算X和Y坐标
        int row = (index % config.rowModulus) / scale;
        // The column is index % 4 % scale, plus a page offset. For example, index 5 at scale 2 is
        // in column 1 on page 2, so x = width + videoWidth.
        int LayoutX = index % 4 % scale * videosWith
                + (screen - 1) * videoWidth;
        // For the triple layout, slots 2 and 3 give row (2 % 4) / 2 = 1, so they sit one grid-slot
        // height down. For the dual layout, index 1 gives y = absheight + 5.
        int LayoutY = row * absheight + (config.rowModulus == 2 ? row * 5 : 0);

        // 应用位置调整
        int[] adjustedPos = strategy.adjustPosition(index, LayoutX, LayoutY);
        // The strategy is applied after the grid position, so its dp shifts add to the computed x
        // and y.
        LayoutX = adjustedPos[0];
        LayoutY = adjustedPos[1];

        // 创建布局参数
        if (lp == null) {
            // Every caller here passes null, so new params are always built from the computed size
            // and position.
            lp = new AbsoluteLayout.LayoutParams(videosWith, absheight, LayoutX, LayoutY);
        }

        // 创建视频视图
        CustomVideoView videoView = new CustomVideoView(mActivity, videosWith, videosHeight,
                data != null ? data.channelNo : "");
        // The tile keeps a reference back to this fragment.
        videoView.carVideoFragment = this;
        // The view's index must equal its position in mVideoViews, because clicklisten fetches
        // tiles with mVideoViews.get(tag). This holds while tiles are appended in order of
        // index + indexOffset.
        videoView.index = config.indexOffset + index;

        // 设置padding并添加到面板
        int videopannel_paddingInpixel = ViewUtil.Dip2Pixels(mActivity, videopannel_padding);
        // Padding is half the base value on the sides and the full value at the top and bottom. It
        // is set again for each tile.
        videopanel.setPadding(videopannel_paddingInpixel / 2,
                videopannel_paddingInpixel, videopannel_paddingInpixel / 2, videopannel_paddingInpixel);
        videopanel.addView(videoView, lp);

        // 设置标签和点击监听器
        setupVideoViewTags(videoView, index + config.indexOffset, data);
        setupVideoViewListeners(videoView);

        // 设置视频URL: each tile asks for its own channel's address
        mcSdk.webApiGetVideoUrls(mData.getTermName(), data.channelNo, "1",
                String.valueOf(System.currentTimeMillis() / 1000), new IscanMcSdkListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handler.post(() -> videoView.mPath = ((VideoMoniBean) o).svr.flv.replace("ws://", "http://"));
                    }

                    @Override
                    public void onFailure(Object o) {
                        showToast(getString(R.string.prompt_fetch_video_url_failed));
                    }
                });
        // The tile is appended after it is placed, so the order of calls fixes its position in
        // mVideoViews.
        mVideoViews.add(videoView);
    }

    /**
     * 设置视频视图的标签
     */
    private void setupVideoViewTags(CustomVideoView videoView, int index, CarChannel data) {
        videoView.setTag(R.id.carstate, false);
        videoView.mPlayImageView.setTag(R.id.carstate, false);
        videoView.setTag(R.id.text1, index);
        videoView.setTag(data);
        videoView.mPlayImageView.setTag(R.id.text1, index);
        videoView.mPlayImageView.setTag(data);
    }

    /**
     * 设置视频视图的点击监听器
     */
    private void setupVideoViewListeners(CustomVideoView videoView) {
        videoView.mPlayImageView.setOnClickListener(clicklisten);
        videoView.setOnClickListener(clicklisten);
    }

    /**
     * 双画面布局的视频面板添加（委托到统一方法）
     */
    private void addVideo2PannelForBig2(CarChannel data, int screen, int scale,
                                        int index, ViewGroup.LayoutParams lp, boolean b) {
        // Dual layout: 12 dp of padding, video height 288/402 of the width and slot height 268/402
        // of the width, with two rows per page.
        VideoLayoutConfig config = new VideoLayoutConfig(
                1, 2,           // paddingMultiplier=1, paddingExtra=2
                288, 402,       // widthRatio = 288/402
                288, 402,       // heightRatio = 288/402
                268, 402,       // contentHeightRatio = 268/402
                2, 0,           // rowModulus=2, indexOffset=0
                false           // useSquareAspect=false
        );
        addVideo2PannelCommon(data, screen, scale, index, lp, b, config, big2PositionStrategy);
    }

    /**
     * 大屏幕布局的视频面板添加（委托到统一方法）
     */
    private void addVideo2PannelForBig(CarChannel data, int screen, int scale,
                                      int index, ViewGroup.LayoutParams lp, boolean b) {
        // Single layout: square slot, with 10 dp of padding taken from the width.
        VideoLayoutConfig config = new VideoLayoutConfig(
                1, 0,           // paddingMultiplier=1, paddingExtra=0
                1, 1, 1, 1, 1, 1, // 使用1:1比例
                2, 0,           // rowModulus=2, indexOffset=0
                true            // useSquareAspect=true
        );
        addVideo2PannelCommon(data, screen, scale, index, lp, b, config, bigPositionStrategy);
    }

    /**
     * 2SM布局的视频面板添加（委托到统一方法）
     */
    private void addVideo2Pannelto2SM(CarChannel data, int screen, int scale,
                                       int index, ViewGroup.LayoutParams lp, boolean b) {
        // Used only for slots 2 and 3 of the triple layout. indexOffset -1 maps them back to tags
        // 1 and 2.
        VideoLayoutConfig config = new VideoLayoutConfig(
                2, 0,           // paddingMultiplier=2, paddingExtra=0
                288, 352,       // widthRatio = 288/352
                288, 352,       // heightRatio = 288/352
                1, 1,           // 使用1:1高度比例
                4, -1,          // rowModulus=4, indexOffset=-1: slot index - 1 is the tile's index
                false           // useSquareAspect=false
        );
        addVideo2PannelCommon(data, screen, scale, index, lp, b, config, sm2PositionStrategy);
    }

    /**
     * 标准布局的视频面板添加（委托到统一方法）
     */
    private void addVideo2Pannel(CarChannel data, int screen, int scale,
                                  int index, ViewGroup.LayoutParams lp, boolean b) {
        // Grid layout for four or more channels: 20 dp of padding, 288/352 video height and a
        // square slot.
        VideoLayoutConfig config = new VideoLayoutConfig(
                2, 0,           // paddingMultiplier=2, paddingExtra=0
                288, 352,       // widthRatio = 288/352
                288, 352,       // heightRatio = 288/352
                1, 1,           // 使用1:1高度比例
                4, 0,           // rowModulus=4, indexOffset=0
                false           // useSquareAspect=false
        );
        addVideo2PannelCommon(data, screen, scale, index, lp, b, config, standardPositionStrategy);
    }

    /**
     * Tag of the last clicked tile or play image. The snapshot file name uses it.
     */
    private int indexnow = 0;
    /**
     * Handles clicks on tiles and their play images. It selects a tile, starts playback, and tells
     * single clicks from double clicks.
     */
    private View.OnClickListener clicklisten = new View.OnClickListener() {
        private boolean isDoubleClick = false;

        // 计时
        private long firstClickTime = 0;
        private long secondClickTime = 0;
        // Two clicks on the same view within 500 ms count as a double click.
        private int waitTime = 500;
        private View lastView;

        @Override
        public void onClick(View v) {
            // Every view given this listener has its R.id.text1 tag set by setupVideoViewTags.
            int index = (int) v.getTag(R.id.text1);
            indexnow = index;
            selectPos = indexnow;
            // A click on the play image starts playback and selects the tile, then returns. This
            // path never changes the borders and never toggles full screen.
            if (v instanceof ImageView) { // Play Btn is clicked
                if (!DeviceDetailActivity.isonlien) {
                    Toast.makeText(getContext(), getString(R.string.status_offline), Toast.LENGTH_SHORT).show();
                    return;
                }

                CustomVideoView customVideoView = mVideoViews.get(index);
                if (!customVideoView.isPlaying) { // If is not playing status, Play the video
                    customVideoView.stop = false;
                    customVideoView.play(true);
                    tvStopVideo.setText(R.string.action_stop_video);
                }
                // Labels the voice button with the action that the current mute state allows.
                if (!mIsMuted) {
                    tvOpenVoice.setText(R.string.action_close_voice);
                } else {
                    tvOpenVoice.setText(R.string.action_open_voice);
                }
                currentVideoView = customVideoView;
                return;
            } else if (!(v instanceof ImageView) && !mIsFullScreen) { // Video Frames Or Text Area
                // Set all borders.
                for (int i = 0; i < mVideoViews.size(); i++) { // Reset Selected and UnSelected
                    if (i == index) {
                        v.setBackgroundResource(R.drawable.video_item_bg2);
                        mVideoViews.get(i).setBackgroundResource(R.drawable.video_item_bg2);
                        // Only the clicked tile gets the selected border and carstate true. All
                        // other tiles are reset.
                        mVideoViews.get(i).setTag(R.id.carstate, true);
                        currentVideoView = mVideoViews.get(i);
                    } else {
                        mVideoViews.get(i).setBackgroundResource(R.drawable.video_item_bg1);
                        mVideoViews.get(i).setTag(R.id.carstate, false);
                    }
                }
            }

            CarChannel car = (CarChannel) v.getTag();

            // For example, a first click at t = 1000 ms and a second at 1300 ms gives 300 < 500, a
            // double click. A quick click on a different view returns here without updating
            // lastView or firstClickTime.
            if (firstClickTime > 0 && (secondClickTime = System.currentTimeMillis()) - firstClickTime < waitTime) {
                // if two second click interval smaller waitTime, identified as a double click.
                if (v == lastView) {
                    Log.e("TIP", "doubleclick");
                    isDoubleClick = true;
                    if (v instanceof CustomVideoView) {
                        CustomVideoView customVideoView = (CustomVideoView) v;
                        // currentVideoView is passed because the selection loop above set it.
                        // While in full screen the loop is skipped, so it still holds the enlarged
                        // tile.
                        boolean isFullScreen = !mIsFullScreen;
                        setScreenFull(currentVideoView, isFullScreen);
                        // when enter fullscreen, here set image and extra background
                        if (isFullScreen) {
                            // The enlarged tile shows the plain border. It gets the selected
                            // border back when it returns to the grid.
                            customVideoView.setBackgroundResource(R.drawable.video_item_bg1);
                        } else {
                            customVideoView.setBackgroundResource(R.drawable.video_item_bg2);
                        }
                    }
                    // reset state.
                    firstClickTime = 0;
                }
                return;
            } else { // if two click interval > waitTime, identified as a single click.
                // Starts a new double-click window. The reset posted below clears it after 500 ms,
                // so a stale first click cannot pair with a later one.
                firstClickTime = System.currentTimeMillis();
                isDoubleClick = false;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // reset state.
                        firstClickTime = 0;
                    }
                }, waitTime);
            }
            lastView = v;
        }
    };

    private void setScreenFull(CustomVideoView customVideoView, boolean isFull) {

        currentVideoView = customVideoView;

        if (isFull) { // if the something window is full screen
            // Both flags are saved before anything changes. The restore branch reads
            // controlBarWasShown.
            controlBarWasShown = llControl.isShown();
            tvisshow = customVideoView.mTitleTextView.isShown();
            // Saves every tile's params in mVideoViews order, because the restore loop reads llps
            // by the same index.
            llps.clear();
            // All other tiles share one 1 x 1 params at x = -1000, which moves them off the
            // visible area instead of removing them.
            ViewGroup.LayoutParams lp = new AbsoluteLayout.LayoutParams(1, 1, -1000, 0);
            // 点击时隐藏其他的视图
            for (int i = 0; i < mVideoViews.size(); i++) {
                CustomVideoView vv = mVideoViews.get(i);
                llps.add((AbsoluteLayout.LayoutParams) vv.getLayoutParams());// 保存 各个视图的布局参数
                if (vv == customVideoView) { // 点击的方框特殊处理
                    continue;
                } else {
                    vv.setLayoutParams(lp);
                }
            }

            // 进入全屏 需要隐藏其他窗口
            mIsFullScreen = true;
            // The tile's current size and position are saved so the small layout can be restored
            // exactly.
            this.customVideoViewHeight = customVideoView.getLayoutParams().height;
            this.customVideoViewWidth = customVideoView.getLayoutParams().width;
            this.surfaceViewHeight = customVideoView.getLayoutParams().height;
            this.surfaceViewViewWidth = customVideoView.getLayoutParams().width;
            this.customVideoViewX = ((AbsoluteLayout.LayoutParams) customVideoView.getLayoutParams()).x;
            this.customVideoViewY = ((AbsoluteLayout.LayoutParams) customVideoView.getLayoutParams()).y;

            // 宽度和高度
            int windowWidth = videoWidth - ViewUtil.Dip2Pixels(mActivity, videopannel_padding) * 2
                    - ViewUtil.Dip2Pixels(mActivity, CustomVideoView.padding) * 2;
            // The video area keeps a 288:352 ratio. For example, a window width of 960 gives a
            // height of 785.
            int windowHeight = windowWidth * 288 / 352;

            // The enlarged tile's height is limited by the panel height, minus hcHeightOffset.
            int windowHeightWhenControlLayoutShow = videopanelcHeight - ViewUtil.Dip2Pixels(mActivity, hcHeightOffset);

            // 控制按钮
            if (llControl.isShown()) {
                // With the control bar visible, the bar's measured height and a second offset are
                // subtracted. The video area also loses twice the title height, and the title is
                // hidden.
                windowHeightWhenControlLayoutShow = windowHeightWhenControlLayoutShow
                        - ((LinearLayout) llControl).getMeasuredHeight() - ViewUtil.Dip2Pixels(mActivity, hcHeightOffset);
                windowHeight = windowHeight
                        - customVideoView.mTitleTextView.getMeasuredHeight() * 2;
                customVideoView.mTitleTextView.setVisibility(View.GONE);
            } else {
                windowHeightWhenControlLayoutShow = windowHeightWhenControlLayoutShow
                        - ViewUtil.Dip2Pixels(mActivity, hcHeightOffset);
            }
            // Clamps the video area so it never exceeds the outer tile height.
            if (windowHeight > windowHeightWhenControlLayoutShow) {
                windowHeight = windowHeightWhenControlLayoutShow;
            }

            // 设置宽度和高度
            // 宽度和高度填满屏幕,dip2px
            customVideoView
                    .setLayoutParams(new AbsoluteLayout.LayoutParams(windowWidth + ViewUtil.Dip2Pixels(mActivity, offset)
                            + ViewUtil.Dip2Pixels(mActivity, CustomVideoView.padding) * 2 - 9,
                            windowHeightWhenControlLayoutShow, 9, -0));

            // The outer tile was set above to windowWidth plus offset and twice
            // CustomVideoView.padding, minus 9 px, at x 9 and y 0. Here the inner layout gets the
            // clamped video size.
            customVideoView.mLinearLayout.getLayoutParams().height = windowHeight;
            customVideoView.mLinearLayout.getLayoutParams().width = windowWidth;

            customVideoView.mTitleTextView.setVisibility(View.VISIBLE);

        } else { // if the something window is small screen
            // Puts every tile back at its saved params by list position. This includes the
            // enlarged tile, which is then set again below.
            for (int i = 0; i < mVideoViews.size(); i++) {
                CustomVideoView vv = mVideoViews.get(i);
                vv.setLayoutParams(llps.get(i));// 还原 各个视图的布局参数
            }

            mIsFullScreen = false;
            // The title is shown again only if the control bar was hidden when full screen began.
            if (!controlBarWasShown) { // 控制按钮之前没显示，才需要显示
                customVideoView.mTitleTextView.setVisibility(View.VISIBLE);

            }

            customVideoView.setLayoutParams(new AbsoluteLayout.LayoutParams(this.surfaceViewViewWidth, this.surfaceViewHeight,
                    this.customVideoViewX, this.customVideoViewY));
            customVideoView.mLinearLayout.getLayoutParams().height = this.surfaceViewHeight;
            customVideoView.mLinearLayout.getLayoutParams().width = this.surfaceViewViewWidth;
            // The inner layout is set back to the small size and then hidden.
            customVideoView.mLinearLayout.setVisibility(View.GONE);

            // Posted so it runs after the layout change. It redraws the horizontal panel, clicks
            // it and scrolls back to the current page.
            videopanelc.post(new Runnable() {

                @Override
                public void run() {
                    videopanelc.invalidate();
                    videopanelc.performClick();
                    videopanelc.smoothScrollToCurrent();
                }
            });
        }
    }

    /**
     * Leaves full screen for the current tile, if there is one.
     */
    private void setFullScreenClose() {
        if (currentVideoView != null) {
            setScreenFull(currentVideoView, false);
        }
    }

    /**
     * Stops every tile. An empty list does nothing.
     */
    private void exitVideo() {

        if (mVideoViews.size()>0)
            mVideoViews.forEach(vv -> vv.stop());
    }
}
