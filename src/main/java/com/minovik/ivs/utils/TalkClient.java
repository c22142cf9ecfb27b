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
    private TimerTaskConnet timerTask;
    private volatile boolean faulseclose = true;
    private boolean sendfaild = false;
    public static boolean iscreat=false;
    public static TalkClient client=null;
    private static int sessionIndex=-1;
    private long lastReciever;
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
            boolean de = publisher.send(msg.getBytes(Charset.forName("utf-8")), 0);
            if (de){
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
            boolean de = publisher.send(msg.getBytes(Charset.forName("utf-8")), 0);
            if (de){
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
            boolean de = publisher.send(data, 0);
            if (de){
                Log.e("talkClient_dcw","TalkClient发送成功");
            }else{
                // A failed byte send clears faulseclose, which ends the receive loop in
                // startConnect.
                if (!sendfaild){
                    sendfaild=true;
                    faulseclose=false;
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
        faulseclose=true;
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
                    timerTask = new TimerTaskConnet();
                    myTimer.schedule(timerTask, 1000, 2 * 1000);
                }

                audioUtil=new AACDecoderUtil();
                lastReciever = System.currentTimeMillis();
                // Ends on interrupt, on close(), on a newer connection, on a failed byte send, or
                // after more than 60 s with no data.
                while (!Thread.currentThread().isInterrupted() && faulseclose && connection == current) {
                    try {
                        byte[] string;
                        socketLock.lock();
                        try {
                            string = socket.recv(0);
                        } finally {
                            socketLock.unlock();
                        }

                        // The gap is measured before lastReciever is refreshed, so a frame
                        // arriving after more than 60 s of silence still ends the loop.
                        long at = System.currentTimeMillis() - lastReciever;
                        if (at > 1 * 60 * 1000) {
                            faulseclose = false;
                        }
                        if (string!=null&&!string.equals("null")&&!string.equals("")){
                            lastReciever = System.currentTimeMillis();
                            // While paused, frames still count as traffic for the timeout but are
                            // discarded.
                            if (ZMQCommandClient.setpaulse)
                                continue;

                            // The length header is parsed only when msglength is 0; a non-zero
                            // value carries over to later frames.
                            if (msglength == 0) {
                                String ttt = new String(string);
                                if (ttt.contains("heartbeat")) {
                                    msglength = 0;
                                    continue;
                                } else if (ttt.contains("content_length=")) {
                                    String[] regex_content_length = ttt.split("content_length=");
                                    if (regex_content_length.length == 2) {
                                        String hhhh = regex_content_length[1];
                                        if (hhhh.contains(";content")){
                                            String[] llll = hhhh.split(";content=");
                                            if (llll.length == 2){
                                                String tetx =llll[0].split(";")[0];
                                                // Header size = frame size minus declared content
                                                // length; a 1000-byte frame with content_length=900
                                                // gives 100, so the payload starts at offset 128.
                                                msglength = string.length - Integer.parseInt(tetx);
                                            }
                                        }

                                    }
                                }
                            }
                            // Rejects negative offsets and frames too short for the 28-byte
                            // prefix, and clears state so the next frame re-reads its header.
                            if (msglength < 0 || string.length <= 28 || msglength >= string.length - 28) {
                                msglength = 0;
                                continue;
                            }
                            byte[] datanew = new byte[string.length - msglength - 28];
                            System.arraycopy(string, msglength + 28, datanew, 0, string.length - msglength - 28);

                            // A payload not starting with byte 0xFF resets msglength, so the next
                            // frame is parsed for a header again.
                            if (datanew[0] != -1) {
                                msglength = 0;
                            }
                            // Payloads of 30 bytes or fewer are not passed to the decoder.
                            if (datanew.length > 30) {

                                audioUtil.decode(datanew, 0, datanew.length);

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
    class TimerTaskConnet extends TimerTask {
        @Override
        public void run() {
            String heartbeat = null;
            // Uses the talk ID from ZMQCommandClient, not zmqtalkid.
            heartbeat = XmlPraiy.getTalkHeatb(ZMQCommandClient.getTalkID());
            Log.e("talkClient_dcw","TalkClient心跳······················"+heartbeat);
            TalkClient.getClient().sendZmqMsg(heartbeat);
        }
    }

    /**
     * Only clears the flag; the loop sees it after the current recv returns, within 10 ms.
     */
    public void close(){
        faulseclose=false;
    }
}
