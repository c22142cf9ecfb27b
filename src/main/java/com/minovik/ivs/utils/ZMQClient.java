package com.minovik.ivs.utils;

import android.content.Context;
import android.util.Log;

import com.minovik.ivs.App;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.activity.MainActivity;
import com.minovik.ivs.bean.FindLocus;
import com.minovik.ivs.bean.FindLocusList;
import com.minovik.ivs.bean.MediaTypeBeen;
import com.minovik.ivs.bean.Videores;
import com.minovik.ivs.db.SpHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.zeromq.ZMQ;

/**
 * Singleton that holds one DEALER connection to port 52460 on MainActivity.ip. It answers server
 * messages on its own receive thread and posts parsed results to EventBus.
 */
public class ZMQClient {
    public static ZMQClient client;
    private Timer myTimer;
    private String addr;

    private ZMQ.Context context;
    private ZMQ.Socket publisher;
    private HeartbeatTask timerTask;
    private volatile boolean running=true;
    private static int sessionIndex = -1;
    /**
     * The socket is not safe across threads, and a message's frames must go out together: the
     * first frame takes this lock and the last frame gives it back, so the heartbeat timer, the
     * receive thread and the screens each send whole messages in turn. A receive takes it too.
     */
    private final ReentrantLock messageLock = new ReentrantLock(true);
    /** Counts the connections startConnect made; a receive loop ends once a newer one starts. */
    private volatile int connection;

    private ZMQClient() {

    }

    public static ZMQClient getClient(){
        if (client==null){
            client=new ZMQClient();
        }
        return client;
    }


    /**
     * Post-increment, so the first call returns "-1", then "0", "1" and so on. The counter is
     * shared by the heartbeat and every request sent from this class.
     */
    public static String getSession(){
        return ""+sessionIndex++;
    }

    public void sendZmqMsg(String msg) {
        messageLock.lock();
        try {
            if (publisher==null)return;
            if (msg == null || msg.equals("")) return;
            //第一个参数为发送的数据，第二个参数 0:阻塞发送
            try {
                publisher.send(msg.getBytes(Charset.forName("utf-8")), 0);
            } catch (Exception e){
                e.printStackTrace();
            }
        } finally {
            // the last frame ends the message, and every hold its frames took is given back
            while (messageLock.isHeldByCurrentThread()) {
                messageLock.unlock();
            }
        }

    }

    /**
     * Sends a frame marked as having more frames after it. The caller must finish the message with
     * sendZmqMsg, which sends with flag 0.
     */
    public void sendZmqMoreMsg(String msg) {
        if (publisher==null)return;
        if (null == msg || msg.equals("")) return;
        // held until sendZmqMsg sends the message's last frame
        messageLock.lock();
        try {
            publisher.sendMore(msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void startConnect(Context mcontext,String vin) {
        // A loop of a connection closed just before may not have seen its flag yet; it ends on
        // seeing this newer connection instead, and closes only its own socket.
        final int current = ++connection;
        // Reset so a client stopped by close() can run its loop again on the next start.
        running=true;
        addr = "tcp://" + MainActivity.ip + ":" + 52460;
        Log.e("dcw", "主zmq-startConnect-->");
        // This connection's own context and socket.
        final ZMQ.Context ownContext = ZMQ.context(1);
        final ZMQ.Socket socket = ownContext.socket(ZMQ.DEALER);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // connect() looks the host up, so it runs here and not on the caller's (main)
                // thread. A message sent before the fields point at this socket goes to the
                // previous connection's socket or, on the first start, nowhere.
                socket.connect(addr);

                // Sends and receives give up after 5 s instead of blocking forever.
                socket.setSendTimeOut(5000);
                socket.setReceiveTimeOut(5000);
                socket.setReceiveBufferSize(999999999);
                socket.setRcvHWM(999999999);
                // the send methods use the newest connection's socket
                if (connection == current) {
                    context = ownContext;
                    publisher = socket;
                }
                //定时发送心跳包
                if (myTimer == null || timerTask == null) {
                    myTimer = new Timer();
                    timerTask = new HeartbeatTask();
                    myTimer.schedule(timerTask, 1000, 1000);
                }


                // The loop ends when close() clears the flag, a newer connection starts or the
                // thread is interrupted. A NOBLOCK receive returns null at once when nothing is
                // queued.
                while (!Thread.currentThread().isInterrupted()&&running&&connection==current) {

                    try {
                        String msgBuf = null;
                        // non-blocking receive
                        messageLock.lock();
                        try {
                            msgBuf = socket.recvStr(ZMQ.NOBLOCK);
                        } finally {
                            messageLock.unlock();
                        }
                        if (msgBuf != null && !msgBuf.equals("")) {
                            // These checks use contains and are not exclusive, so one message can
                            // trigger several branches.
                            if (msgBuf.contains("login")) {
                                //发送请求数据视频的xml

                                ZMQClient.getClient().sendZmqMoreMsg("vehicle");
                                // Every request uses the same three frames as the heartbeat:
                                // "vehicle", a session number, then the XML body.
                                ZMQClient.getClient().sendZmqMoreMsg(getSession());
                                ZMQClient.getClient().sendZmqMsg(XmlPraiy.getcall(vin, CommUtils.getIPAddress(mcontext)));

                            }

                            if (msgBuf.contains("GetAudioAttrInfo")) {
                                ZMQClient.getClient().sendZmqMoreMsg("vehicle");
                                ZMQClient.getClient().sendZmqMoreMsg(getSession());
                                ZMQClient.getClient().sendZmqMsg(XmlPraiy.cmdgetSysProps());

                                // Keeps the text between the first and second "<root>". If there
                                // is no "<root>", the index throws and the outer catch drops the
                                // message, but the getSysProps request has already gone out.
                                String xml = "<root>" + msgBuf.split("<root>")[1];
                                MediaTypeBeen mediaTypeBen = XmlPraiy.parseMediaTypeBeenXMLWithPull(xml);
                                EventBus.getDefault().post(mediaTypeBen);
                            }

                            if (msgBuf.contains("getvideores.iscan")) {
                                //发送请求数据视频的xml

                                ZMQClient.getClient().sendZmqMoreMsg("vehicle");
                                ZMQClient.getClient().sendZmqMoreMsg(getSession());
                                ZMQClient.getClient().sendZmqMsg(XmlPraiy.getMediaType(vin));

                                if (msgBuf.contains("root")){
                                    String xml="<root>"+msgBuf.split("<root>")[1];
                                    // The last character of the message is cut off before parsing.
                                    Videores videobeen= XmlPraiy.parseGetvideoresXMLWithPull(xml.substring(0,xml.length()-1));
                                    EventBus.getDefault().post(videobeen);
                                }

                            }

                            if (msgBuf.contains("cmd=getSysProps")) {
                                if (msgBuf.contains("root")){
                                    String xml="<root>"+msgBuf.split("<root>")[1];
                                    DeviceDetailActivity.checkport= XmlPraiy.parsegetSysProps(xml.substring(0,xml.length()-1));

                                    // ZMQFaceAlarmClient ignores repeated starts until it is
                                    // closed, so each later getSysProps reply reconnects nothing.
                                    if (SpHelper.getFaceAccept(App.getContext())){
                                        ZMQFaceAlarmClient.getClient().startConnect(MainActivity.ip,DeviceDetailActivity.checkport,vin);
                                    }
                                }
                            }

                            if (msgBuf.contains("cmd=FindLocus")) {
                                //查询历史轨迹
                                int code = -1;
                                // The code is 1 or 0 from the first matching tag, and stays -1
                                // when neither is present. The locus XML is the text after the
                                // first "</error>" up to the next "</result>".
                                if (msgBuf.contains("<code>1</code>")) {
                                    code = 1;
                                } else if (msgBuf.contains("<code>0</code>")) {
                                    code = 0;
                                }
                                String xml = msgBuf.split("</error>")[1].split("</result>")[0];
                                ArrayList<FindLocus> lists = XmlPraiy.parseGetFindLocus(xml);
                                FindLocusList locusList = new FindLocusList();
                                locusList.setCode(code);
                                locusList.setLists(lists);
                                EventBus.getDefault().post(locusList);
                            }
                        }

                    }catch (Exception e) {
                        e.printStackTrace();
                    }



                }

                // Heartbeats are stopped before the socket is closed and the context terminated,
                // unless a newer connection has started and sends them now. All of this cleanup
                // runs on the receive thread.
                if (connection == current) {
                    if (myTimer != null) {
                        myTimer.cancel();
                        myTimer = null;
                    }
                    Log.e("dcw", "close-->zmqclienclosed");
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                }
                messageLock.lock();
                try {
                    socket.close();
                } finally {
                    messageLock.unlock();
                }
                ownContext.term();

            }
        }).start();
    }

    /**
     * Only sets the flag. The receive thread notices it on its next pass and does the cleanup
     * itself.
     */
    public void close(){
        running=false;
    }


    /**
     * Runs every 1 s after a 1 s delay, sending the three-frame heartbeat through the static
     * client.
     */
    class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            //发送心跳包
            String msg = XmlPraiy.getHeatb();
            client.sendZmqMoreMsg("vehicle");
            client.sendZmqMoreMsg(getSession());
            client.sendZmqMsg(msg);
        }

    }



}
