package com.minovik.ivs.utils;

import android.util.Log;

import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import org.zeromq.ZMQ;

public class TalkClient
{

    private String addr ;
    private static String zmqtalkid = "";
    private ZMQ.Context context;
    private ZMQ.Socket publisher;
    private Timer myTimer;
    private HeartbeatTask timerTask;
    private volatile boolean running = true;
    private boolean sendfaild = false;
    public static boolean iscreat=false;
    public static TalkClient client=null;
    private static int sessionIndex=-1;
    private long lastReceived;
    private AACDecoderUtil audioUtil = new AACDecoderUtil();
    public static int msglength=0;
    private boolean istalk;
    /**
     * A socket is not safe across threads: every send (heartbeat timer, recorder) and every
     * receive takes this lock, in the order they ask for it.
     */
    private final ReentrantLock socketLock = new ReentrantLock(true);
    /** Counts the connections startConnect made; a receive loop ends once a newer one starts. */
    private volatile int connection;

    private TalkClient() {
    }
    /**
     * Lazy singleton; the heartbeat task also sends through this shared instance.
     */
    public static TalkClient getClient(){
        if(client==null) {
            client = new TalkClient();
        }
        return client;
    }
    public static String getSession(){
       // Post-increment: the first call returns "-1", the next "0", and so on.
       return sessionIndex++ +"";
    }
    public void sendZmqMoreMsg(String msg) {
        if (publisher == null) {
            return;
        }
        if (msg == null || msg.equals(""))
            return;
        socketLock.lock();
        try {

            publisher.send(msg.getBytes(Charset.forName("utf-8")), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            socketLock.unlock();
        }
    }
    public void sendZmqMsg(String msg) {
        if (publisher == null) {
            return;
        }
        if (msg == null || msg.equals(""))
            return;
        socketLock.lock();
        try {
            boolean sent = publisher.send(msg.getBytes(Charset.forName("utf-8")), 0);
            if (sent){
                Log.e("talkClient_dcw","zmq发送成功");
            }else{
                Log.e("talkClient_dcw","zmq   发送失败");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            socketLock.unlock();
        }
    }
    /**
     * istalk is recorded even when msg is null or empty and nothing is sent.
     */
    public void sendZmqMsg(String msg,boolean istalk){
        if (publisher == null) {
            return;
        }
        this.istalk=istalk;
        if (msg == null || msg.equals(""))
            return;
        socketLock.lock();
        try {
            boolean sent = publisher.send(msg.getBytes(Charset.forName("utf-8")), 0);
            if (sent){
                Log.e("talkClient_dcw","zmq发送成功");
            }else{
                Log.e("talkClient_dcw","zmq   发送失败");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            socketLock.unlock();
        }

    }

    public void sendZmqMsgbyte(byte[] data) {
        if (publisher == null) {
            return;
        }
        if (data == null )
            return;
        socketLock.lock();
        try {
            boolean sent = publisher.send(data, 0);
            if (sent){
                Log.e("talkClient_dcw","TalkClient发送成功");
            }else{
                // A failed byte send clears running, which ends the receive loop in
                // startConnect.
                if (!sendfaild){
                    sendfaild=true;
                    running=false;
                }
                Log.e("talkClient_dcw","zmqbyte 发送失败");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            socketLock.unlock();
        }
    }
    public void startConnect(String host,String port) {
        // A loop of a connection closed just before may not have seen its flag yet; it ends on
        // seeing this newer connection instead, and closes only its own socket.
        final int current = ++connection;
        running=true;
        addr ="tcp://"+host+":"+port;
        iscreat=true;
        Log.e("talkClient_dcw","TalkClient 链接成功"   + addr);

        // This connection's own context and socket. Sends give up after 60 s. Receives give up
        // after 10 ms, so the loop sees close() at once and a send waits at most that long for
        // the socket.
        final ZMQ.Context ownContext = ZMQ.context(1);
        final ZMQ.Socket socket = ownContext.socket(ZMQ.DEALER);
        socket.setSendTimeOut(1*60 * 1000);
        socket.setReceiveTimeOut(10);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // connect() looks the host up, so it runs here and not on the caller's (main)
                // thread. Audio sent before the fields point at this socket goes to the previous
                // connection's socket or, on the first start, nowhere.
                socket.connect(addr);
                // the send methods use the newest connection's socket
                if (connection == current) {
                    context = ownContext;
                    publisher = socket;
                }
                // The heartbeat timer is created only if none exists: it first fires after 1 s,
                // then every 2 s.
                if (myTimer==null||timerTask==null){
                    myTimer = new Timer();
                    timerTask = new HeartbeatTask();
                    myTimer.schedule(timerTask, 1000, 2 * 1000);
                }

                audioUtil=new AACDecoderUtil();
                lastReceived = System.currentTimeMillis();
                // Ends on interrupt, on close(), on a newer connection, on a failed byte send, or
                // after more than 60 s with no data.
                while (!Thread.currentThread().isInterrupted() && running && connection == current) {
                    try {
                        byte[] frame;
                        socketLock.lock();
                        try {
                            frame = socket.recv(0);
                        } finally {
                            socketLock.unlock();
                        }

                        // The gap is measured before lastReceived is refreshed, so a frame
                        // arriving after more than 60 s of silence still ends the loop.
                        long silence = System.currentTimeMillis() - lastReceived;
                        if (silence > 1 * 60 * 1000) {
                            running = false;
                        }
                        if (frame!=null&&!frame.equals("null")&&!frame.equals("")){
                            lastReceived = System.currentTimeMillis();
                            // While paused, frames still count as traffic for the timeout but are
                            // discarded.
                            if (ZMQCommandClient.setpaulse)
                                continue;

                            // The length header is parsed only when msglength is 0; a non-zero
                            // value carries over to later frames.
                            if (msglength == 0) {
                                String text = new String(frame);
                                if (text.contains("heartbeat")) {
                                    msglength = 0;
                                    continue;
                                } else if (text.contains("content_length=")) {
                                    String[] parts = text.split("content_length=");
                                    if (parts.length == 2) {
                                        String afterLength = parts[1];
                                        if (afterLength.contains(";content")){
                                            String[] lengthAndContent = afterLength.split(";content=");
                                            if (lengthAndContent.length == 2){
                                                String lengthText =lengthAndContent[0].split(";")[0];
                                                // Header size = frame size minus declared content
                                                // length; a 1000-byte frame with content_length=900
                                                // gives 100, so the payload starts at offset 128.
                                                msglength = frame.length - Integer.parseInt(lengthText);
                                            }
                                        }

                                    }
                                }
                            }
                            // Rejects negative offsets and frames too short for the 28-byte
                            // prefix, and clears state so the next frame re-reads its header.
                            if (msglength < 0 || frame.length <= 28 || msglength >= frame.length - 28) {
                                msglength = 0;
                                continue;
                            }
                            byte[] payload = new byte[frame.length - msglength - 28];
                            System.arraycopy(frame, msglength + 28, payload, 0, frame.length - msglength - 28);

                            // A payload not starting with byte 0xFF resets msglength, so the next
                            // frame is parsed for a header again.
                            if (payload[0] != -1) {
                                msglength = 0;
                            }
                            // Payloads of 30 bytes or fewer are not passed to the decoder.
                            if (payload.length > 30) {

                                audioUtil.decode(payload, 0, payload.length);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The timer stops before the socket closes, so no heartbeat is sent on a closed
                // socket; the context is terminated only after its socket is closed. A newer
                // connection keeps the timer and the created flag.
                if (connection == current) {
                    if (myTimer!=null){
                        myTimer.cancel();
                        myTimer=null;
                    }
                    iscreat=false;
                    if (timerTask != null) {
                        // 删除当前的定时器任务
                        timerTask.cancel();
                        timerTask = null;
                    }
                }
                socketLock.lock();
                try {
                    socket.close();
                } finally {
                    socketLock.unlock();
                }
                ownContext.term();
                Log.e("talkClient_dcw","talkClient 链接退出");

            }
        }).start();
    }
    public static String getTalkID(){
        return zmqtalkid;
    }


    /**
     * 每两秒向服务器发送心跳
     * */
    class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            // Uses the talk ID from ZMQCommandClient, not zmqtalkid.
            String heartbeat = XmlPraiy.getTalkHeatb(ZMQCommandClient.getTalkID());
            Log.e("talkClient_dcw","TalkClient心跳······················"+heartbeat);
            TalkClient.getClient().sendZmqMsg(heartbeat);
        }
    }

    /**
     * Only clears the flag; the loop sees it after the current recv returns, within 10 ms.
     */
    public void close(){
        running=false;
    }
}
