/*
 * Runs a push-to-talk voice call with a device from a detail screen. Tapping the call button sends
 * a talk request over the shared command client. An accept reply, posted through EventBus,
 * connects the talk client and starts the PCM recorder and a once-a-second call timer. While a
 * call is up, holding the press image unpauses the recorder and releasing it pauses it again, and
 * the mute and speaker buttons toggle recorder pause and audio routing. Hang-up and send failures
 * end in stopTalk, which sends the stop message, stops the recorder and timer and restores the
 * idle UI; connection details come from static fields of DeviceDetailActivity.
 */
package com.minovik.ivs.fragment.devicedetail;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minovik.ivs.R;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.base.BaseFragment;
import com.minovik.ivs.bean.StartRecoderbeen;
import com.minovik.ivs.bean.ZmqSendFail;
import com.minovik.ivs.utils.MyPcmRecorder;
import com.minovik.ivs.utils.TalkClient;
import com.minovik.ivs.utils.XmlPraiy;
import com.minovik.ivs.utils.ZMQCommandClient;
import com.minovik.ivs.utils.ZMQDataClient;
import com.minovik.ivs.utils.audio.PlayerManager;
import com.minovik.lib.base.bean.CarChannelList;
import com.minovik.lib.base.bean.CarInfo;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalkBackFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mWaveView;
    private AnimationDrawable animationDrawable;
    private CarInfo mData;
    private TextView mTvPressTalking;
    private ImageView mpress;
    private TextView tv_voice_time;
    private TextView tv_voice_condition;
    private CarChannelList mCarChannelList;
    private LinearLayout lin_voice_pause;
    private LinearLayout lin_voice_call;
    private LinearLayout lin_voice_out;
    private ImageView iv_call_iv;
    private ImageView openvoice;
    private ImageView silence;
    /**
     * True from the moment the user taps call, before any reply, until stopTalk or a non-zero
     * reply; it gates the mute, speaker and press-to-talk controls and the timer display.
     */
    public boolean iscall = false;
    /**
     * Speaker toggle state: true routes audio to the earpiece, false to the speaker.
     */
    public boolean isout = false;
    /**
     * Talk ID from the accepted reply, handed to the recorder; stopTalk sends its stop with the
     * command client's own talk ID instead.
     */
    private String talkid = "";
    /**
     * Seconds shown by the call timer; reset to 0 on each accepted reply and advanced once per
     * tick by the handler.
     */
    private int talkSeconds = 0;



    /**
     * Packs the device info and channel list into the arguments under "DATA" and "LIST", which
     * initView reads back; both values go through putSerializable.
     */
    public static TalkBackFragment newInstance(CarInfo data, CarChannelList carChannelList) {
        TalkBackFragment talkBackFragment = new TalkBackFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        bundle.putSerializable("LIST", carChannelList);
        talkBackFragment.setArguments(bundle);
        return talkBackFragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_talk_back;
    }



    /**
     * Both are null when no call timer runs; HandleCommandstart treats a non-null countTimer as a
     * call already started.
     */
    private Timer countTimer;
    private TimerTask countTimerTask;
    /**
     * Mute state: while true, press-to-talk is refused with a toast; it is only toggled while
     * iscall is true.
     */
    private boolean ispause = false;

    private PlayerManager playerManager;

    /**
     * 停止喊话
     */
    public void stopTalk() {
        // Flags are cleared first, and the audio goes back to the speaker, before the stop message
        // is queued. The next call starts unmuted, as its mute icon shows.
        ZMQCommandClient.hasStart = false;
        ZMQCommandClient.setpaulse = false;
        ispause = false;
        playerManager.changeToSpeakerMode();
        // 停止对讲
        new Thread(new Runnable() {
            @Override
            public void run() {
                ZMQCommandClient.hasStart = false;
                ZMQCommandClient.getClient().sendZmqMsg(XmlPraiy.getStoptalk(ZMQCommandClient.getTalkID()));
            }
        }).start();

        try {
            // 停止录音

            if (tv_voice_condition!=null){
                tv_voice_condition.setText(R.string.label_call); // 对讲
                iv_call_iv.setImageResource(R.drawable.open_btn);

                iscall = false;
                tv_voice_time.setText("00:00:00");
                tv_voice_time.setVisibility(View.INVISIBLE);
                // 静音
                silence.setImageResource(R.drawable.no_voice_btn);
                // 外放
                openvoice.setImageResource(R.drawable.open_voice_btn);


                //这里就是那个可点击的圖片
                mpress.setImageResource(R.drawable.voice);
                // 按住喊话是否显示
                mTvPressTalking.setVisibility(View.INVISIBLE);

            }



            // Cancelling and nulling the timer lets the next accepted reply create a fresh one,
            // since HandleCommandstart starts nothing while countTimer is non-null.
            if (countTimerTask != null) {
                countTimerTask.cancel();
                countTimerTask = null;
            }
            if (countTimer != null) {
                countTimer.cancel();
                countTimer = null;
            }

            // Clearing the recorder lets initRecordAudio build a new one for the next call with
            // that call's talk ID.
            if (recorderInstance!=null){
                recorderInstance.stopRecord();
                recorderInstance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCommandzmq(ZmqSendFail zmqSendFail) {
        if (!zmqSendFail.isIstalk()) {
            return;
        }

        if (recorderInstance != null) {
            recorderInstance.stopRecord();
        }

        Toast.makeText(getContext(),  getString(R.string.error_line_busy), Toast.LENGTH_SHORT).show();

        // Once the call is torn down, the command connection is restarted if it is not marked
        // created and the activity still holds an IP and command port; otherwise the user is told
        // the server is disconnected.
        stopTalk();
        if (!DeviceDetailActivity.ip.equals("") && !DeviceDetailActivity.commmandport.equals("")) {
            if (!ZMQCommandClient.iscreat) {
                if (!DeviceDetailActivity.ip.equals("") && !DeviceDetailActivity.commmandport.equals("")) {
                    ZMQCommandClient.getClient().startConnect(DeviceDetailActivity.ip, DeviceDetailActivity.commmandport, null);
                    Log.e("dcw", "talkFragment zmq 尝试重连");
                } else {
                    Toast.makeText(getContext(),  getString(R.string.error_server_disconnected), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getContext(),  getString(R.string.error_server_disconnected), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == lin_voice_call) {
            // 开启对讲
            if (iscall) {
                stopTalk();


            } else {
                recordAudio(lin_voice_call);
                // An offline device or a missing IP or port returns before iscall is set, so the
                // button keeps its idle state.
                if (!(DeviceDetailActivity.isonlien)) {
                    Toast.makeText(getContext(),  getString(R.string.status_offline), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (DeviceDetailActivity.ip.equals("") || DeviceDetailActivity.commmandport.equals("")) {
                    Toast.makeText(getContext(), getString(R.string.error_negotiating_session), Toast.LENGTH_SHORT).show();
                    return;
                }
                tv_voice_condition.setText(getString(R.string.dialog_cancel)); // 取消
                iscall = true;
                iv_call_iv.setImageResource(R.drawable.cut_btn);
                // When the command client is not created yet, it is connected here and the main
                // thread waits 500 ms before the request thread is started.
                if (!ZMQCommandClient.iscreat) {
                    ZMQCommandClient.getClient().startConnect(DeviceDetailActivity.ip, DeviceDetailActivity.commmandport, null);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZMQCommandClient.hasStart = false;
                        // The request carries the device serial, video ID, IP and back port from
                        // the activity; the reply arrives later as a StartRecoderbeen event.
                        ZMQCommandClient.getClient().sendZmqMsg(XmlPraiy.getrequesttalk(mData.getTermSn(), DeviceDetailActivity.video_id, DeviceDetailActivity.ip, DeviceDetailActivity.backport), true);
                    }
                }).start();
            }
        }

        // Mute toggle, only during a call; unmuting calls setpuase(false) on the recorder
        // directly, whether or not the press image is held.
        if (v == lin_voice_pause && iscall) {
            ispause = !ispause;
            // 更换静音的状态
            if (ispause) {
                silence.setImageResource(R.drawable.no_voice_btn_select);
            } else {
                silence.setImageResource(R.drawable.no_voice_btn_normal);
            }
            if (recorderInstance != null) {
                recorderInstance.setpuase(ispause);
            }
        }
        // Speaker toggle: isout true switches to earpiece mode with the normal icon, false back to
        // speaker mode with the selected icon.
        if (v == lin_voice_out && iscall) {
            isout = !isout;
            // 切换外放的状态
            if (isout) {
                openvoice.setImageResource(R.drawable.open_voice_btn_normal);
                playerManager.changeToEarpieceMode();
            } else {
                openvoice.setImageResource(R.drawable.open_voice_btn_select);
                playerManager.changeToSpeakerMode();
            }
            Log.e("dcw", "切换模式");
        }

    }
    /**
     * Created on an accepted reply and cleared by stopTalk; null whenever no call is recording.
     */
    private MyPcmRecorder recorderInstance; // 用于录制

    /**
     * 可以开始对讲了
     *
     * @param recoderbeen
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCommandstart(StartRecoderbeen recoderbeen) {
        if (!recoderbeen.isIstalk()) {
            return;
        }
        String code = recoderbeen.getCode();
        // Code "0" is the only one that starts recording; any other code resets the call button
        // and iscall directly rather than through stopTalk.
        if (code.equals("0")) {
            // An accept for a request the user has cancelled starts nothing, and the call it set
            // up is ended; one for a call already up starts nothing either.
            if (!iscall) {
                final String cancelled = recoderbeen.getTalkid();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZMQCommandClient.hasStart = false;
                        ZMQCommandClient.getClient().sendZmqMsg(XmlPraiy.getStoptalk(cancelled));
                    }
                }).start();
                return;
            }
            if (countTimer != null) {
                return;
            }
            // The talk client is connected only when not yet created; with no IP or talk port a
            // toast is shown and nothing starts, though iscall stays true.
            if (!TalkClient.iscreat) {
                if (!DeviceDetailActivity.ip.equals("") &&
                        !DeviceDetailActivity.talkport.equals("")) {
                    TalkClient.getClient().startConnect(
                            DeviceDetailActivity.ip,
                            DeviceDetailActivity.talkport);
                } else {
                    Toast.makeText(getContext(), getString(R.string.error_server_disconnected), Toast
                            .LENGTH_SHORT)
                            .show();
                    return;
                }
            }
            talkid = recoderbeen.getTalkid();
            // 开始录音
            initRecordAudio(mData.getTermSn(), talkid);

            // The count restarts at 0, and because the handler formats before incrementing, the
            // first tick shows 00:00:00.
            talkSeconds = 0;

            Log.e("dcw", "StartRecord");




            // 通话计时
            countTimer = new Timer();
            // The task runs on the timer's own thread, so it only posts message 110 and the
            // handler updates the TextView.
            countTimerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(110);

                }
            };
            tv_voice_time.setVisibility(View.VISIBLE);
            // First tick after 50 ms, then one every 1000 ms.
            countTimer.schedule(countTimerTask, 50, 1000);

            tv_voice_condition.setText( getString(R.string.label_hang_up)); // 挂断

            // 默认开启外放模式
            openvoice.setImageResource(R.drawable.open_voice_btn_select);

            mpress.setImageResource(R.drawable.talkingpress);
            // 按住喊话是否显示
            mTvPressTalking.setVisibility(View.VISIBLE);
            mTvPressTalking.setText(R.string.label_press_to_talk); // 按住说话
            silence.setImageResource(R.drawable.no_voice_btn_normal);
        } else {
            // Codes "4" and "7" send a stop for the command client's current talk ID and show the
            // busy message; every other non-zero code only shows the line-exception message.
            if (
                    code.equals("4")
                    || code.equals("7")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZMQCommandClient.hasStart = false;
                        ZMQCommandClient.getClient().sendZmqMsg(XmlPraiy.getStoptalk(ZMQCommandClient.getTalkID()));
                    }
                }).start();
                Toast.makeText(getContext(), getString(R.string.error_line_busy), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getString(R.string.error_line_exception), Toast.LENGTH_SHORT).show();
            }
            tv_voice_condition.setText(getString(R.string.label_call)); // 对讲
            iv_call_iv.setImageResource(R.drawable.open_btn);
            iscall = false;
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment, and timer messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    // Ticks still queued after a hang-up change nothing, since iscall is false by
                    // then.
                    if (iscall) {
                        tv_voice_time.setText(getStringTime(talkSeconds++));
                    }
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mWaveView = findView(R.id.wave);
        mpress = findView(R.id.press);
        mTvPressTalking = findView(R.id.tv_press_talking);
        tv_voice_time = findView(R.id.voice_time);
        tv_voice_condition = findView(R.id.voice_condition);
        lin_voice_pause = findView(R.id.voice_pause);
        lin_voice_call = findView(R.id.voice_call);
        iv_call_iv = findView(R.id.call_iv);
        // 外放 模式
        lin_voice_out = findView(R.id.voice_out);
        openvoice = findView(R.id.iv_openvoice);

        silence = findView(R.id.iv_silence);
        playerManager = PlayerManager.getManager();

        mData = (CarInfo) getArguments().getSerializable("DATA");
        mCarChannelList = (CarChannelList) getArguments().getSerializable("LIST");

        lin_voice_call.setOnClickListener(this);
        lin_voice_out.setOnClickListener(this);
        lin_voice_pause.setOnClickListener(this);

        //动画设置
        animationDrawable = (AnimationDrawable) mWaveView.getDrawable();

        // Push-to-talk: the recorder is unpaused only on a press during an unmuted call, and
        // paused again on every release or cancel, even outside a call.
        mpress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Log.e("dcw", "ACTION_DOWN");

                        if (iscall) {
                            // 仅在对讲的情形下才会按下对讲
                            if (!ispause) {

                                if (recorderInstance != null) {
                                    recorderInstance.setpuase(false);
                                }
                                mWaveView.setVisibility(View.VISIBLE);
                                animationDrawable.start();
                                mpress.setImageResource(R.drawable.talkingpressing);
                                mTvPressTalking.setText(R.string.label_release_to_end); // 松开结束
                            } else {
                                Toast.makeText(getContext(), R.string.prompt_currently_muted, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                    break;
                    case MotionEvent.ACTION_UP:
                        Log.e("dcw", "ACTION_UP");
                        if (recorderInstance != null) {
                            recorderInstance.setpuase(true);
                        }
                        animationDrawable.stop();
                        mWaveView.setVisibility(View.GONE);
                        if (iscall) {
                            mpress.setImageResource(R.drawable.talkingpress);
                            mTvPressTalking.setText(R.string.label_press_to_talk); // 按住说话
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.e("dcw", "ACTION_CANCEL");
                        if (recorderInstance != null) {
                            recorderInstance.setpuase(true);
                        }
                        animationDrawable.stop();
                        mWaveView.setVisibility(View.GONE);
                        if (iscall) {
                            mpress.setImageResource(R.drawable.talkingpress);
                            mTvPressTalking.setText(R.string.label_press_to_talk); // 按住说话
                        }
                        break;
                }
                // Returning true consumes the DOWN event, which the view needs in order to receive
                // the matching UP or CANCEL.
                return true;
            }
        });

        mWaveView.setVisibility(View.INVISIBLE);
        mpress.setImageResource(R.drawable.voice);
        mTvPressTalking.setVisibility(View.INVISIBLE);
        mTvPressTalking.setText(R.string.label_press_to_talk); // 按住说话
        silence.setImageResource(R.drawable.no_voice_btn);
        openvoice.setImageResource(R.drawable.open_voice_btn);

        // 连接实时数据请求服务
        if (DeviceDetailActivity.checkport != null && !"".equals(DeviceDetailActivity.checkport)) {
            ZMQDataClient.getClient().startConnect(DeviceDetailActivity.ip, DeviceDetailActivity.checkport, mData.getTermSn());
        }
    }

    // 对时间的显示，格式为时分秒，顺序
    private String getStringTime(int talkSeconds) {
        // Splits a second count into hours, minutes and seconds, each padded to two digits; for
        // example 3725 gives 3725/3600 = 1, 125/60 = 2 and 3725%60 = 5, shown as "01:02:05".
        int hour = talkSeconds / 3600;
        int min = talkSeconds % 3600 / 60;
        int second = talkSeconds % 60;
        // A fixed locale keeps the digit format the same whatever the device locale is.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }

    private void initRecordAudio(String termSn, String talkid) {
        // Does nothing while a recorder exists, so a repeated accept cannot start a second
        // recording.
        if (recorderInstance == null) {
            recorderInstance = new MyPcmRecorder(termSn, talkid);
            recorderInstance.startRecord();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Audio goes back to speaker mode and the EventBus subscription is dropped, so no reply or
        // failure event reaches the released views; a running call is not stopped here.
        super.onDestroyView();
        if (playerManager != null) {
            playerManager.changeToSpeakerMode();
        }

        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // Only delegates; the call, timer and recorder keep running while the fragment is paused.
        super.onPause();
    }
}
