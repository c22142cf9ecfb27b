/*
 * Sends talk commands and heartbeats to a device over a ZeroMQ DEALER socket, and reads its
 * replies and audio on a background thread. Each startConnect builds its own context and socket,
 * and only the newest connection's loop owns the shared fields, flags and heartbeat timer. Until a
 * "requesttalk" reply sets hasStart, each message is read as text; after that, each message is
 * treated as a framed audio packet, and handleData passes it to the AAC decoder unless setpaulse
 * is set. The value passed to the two-argument sendZmqMsg is copied into the StartRecoderbeen and
 * ZmqSendFail events. The loop ends on close(), after 60 s of silence, on a newer connection, or
 * on the first failed byte send.
 */
package com.minovik.ivs.utils;

import android.util.Log;

import com.minovik.ivs.bean.StartRecoderbeen;
import com.minovik.ivs.bean.ZmqSendFail;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.zeromq.ZMQ;

public class ZMQCommandClient {
    private static final String TAG = "ZMQCommandClient";
    public static ZMQCommandClient client;
    private String addr;

    private ZMQ.Context context;
    private ZMQ.Socket publisher;
    private Timer myTimer;
    private HeartbeatTask timerTask;

    private volatile boolean running = true;
    private static int sessionIndex = -1;
    /**
     * A socket is not safe across threads: every send (screens, heartbeat timer, recorder) and
     * every receive takes this lock, in the order they ask for it.
     */
    private final ReentrantLock socketLock = new ReentrantLock(true);
    /** Counts the connections startConnect made; a receive loop ends once a newer one starts. */
    private volatile int connection;
    /**
     * Filled from the talk_id element of a requesttalk reply and kept across connections; it is ""
     * until the first such reply.
     */
    private static String zmqtalkid = "";
    /**
     * Replaced with a new decoder each time a connection's thread starts, so every loop still
     * running decodes with the newest one.
     */
    private AACDecoderUtil audioUtil;
    public static boolean iscreat;
    /**
     * Time of the last non-null receive; the 60 s silence check measures from it.
     */
    private long lastReceived;
    /**
     * Last value passed to sendZmqMsg(msg, istalk); copied into the StartRecoderbeen and
     * ZmqSendFail events.
     */
    private boolean istalk;

    /**
     * Set by the first failed byte send, which also ends the loop; later failures only log.
     */
    private boolean sendfaild = false;
    public static int msglength;


    private ZMQCommandClient() {
        audioUtil = new AACDecoderUtil();
    }


    public static ZMQCommandClient getClient() {
        if (client == null) {
            client = new ZMQCommandClient();
        }
        return client;
    }


    /**
     * Returns the counter's value before incrementing, so the first call gives "-1" and the next
     * gives "0".
     */
    public static String getSession() {
        return "" + sessionIndex++;
    }


    /**
     * Sends the text as one complete frame (flag 0), not as a leading frame, and does not log the
     * result.
     */
    public void sendZmqMoreMsg(String msg) {
        if (publisher == null) return;
        if (null == msg || msg.equals("")) return;
        socketLock.lock();
        try {
            publisher.send(msg.getBytes(Charset.forName("utf-8")), 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socketLock.unlock();
        }
    }

    public void sendZmqMsg(String msg) {
        if (publisher == null) return;
        if (msg == null || msg.equals("")) return;
        socketLock.lock();
        try {
            // send returns false when the frame cannot be queued within the 60 s send timeout.
            if (publisher.send(msg.getBytes(Charset.forName("utf-8")), 0)) {
                Log.e("dcw", "zmq发送成功");

            } else {
                Log.e("dcw", "zmq   发送失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socketLock.unlock();
        }
    }


    /**
     * istalk is stored before the empty check, so even an empty message updates the value that
     * later events carry.
     */
    public void sendZmqMsg(String msg, boolean istalk) {
        if (publisher == null) return;
        this.istalk = istalk;
        if (msg == null || msg.equals("")) return;
        socketLock.lock();
        try {
            if (publisher.send(msg.getBytes(Charset.forName("utf-8")), 0)) {
                Log.e("dcw", "zmq发送成功");

            } else {
                Log.e("dcw", "zmq   发送失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socketLock.unlock();
        }
    }

    /**
     * The first false return clears running, which ends the newest receive loop, and that loop's
     * exit then posts ZmqSendFail.
     */
    public void sendZmqMsgbyte(byte[] msgbyte) {
        if (publisher == null) return;
        if (msgbyte == null) return;
        socketLock.lock();
        try {
            if (publisher.send(msgbyte, 0)) {
                Log.e("dcw", "zmqbyte发送成功");
            } else {
                if (!sendfaild) {
                    sendfaild = true;
                    running = false;
                }
                Log.e("dcw", "zmqbyte 发送失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socketLock.unlock();
        }
    }


    public void startConnect(String ip, String port, AudioQueueList queuelist) {
        // A loop of a connection closed just before may not have seen its flag yet; it ends on
        // seeing this newer connection instead, closes only its own socket and leaves the newer
        // connection's state alone.
        final int current = ++connection;
        running = true;
        addr = "tcp://" + ip + ":" + port;
        // Set before the thread has connected. It is cleared once the newest connection's receive
        // loop exits.
        iscreat = true;

        Log.e("dcw", "ZMQCommadClient 链接成功");
        // This connection's own context and socket.
        final ZMQ.Context ownContext = ZMQ.context(1);
        final ZMQ.Socket socket = ownContext.socket(ZMQ.DEALER);
        // recv(0) returns null after 10 ms without data, so a send waits at most that long for
        // the socket and the loop sees close() at once; the loop itself ends after 60 s without
        // data.
        socket.setSendTimeOut(60000);
        socket.setReceiveTimeOut(10);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // connect() looks the host up, so it runs here and not on the caller's (main)
                // thread. A request sent before the fields point at this socket goes to the
                // previous connection's socket or, on the first start, nowhere.
                socket.connect(addr);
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

                audioUtil = new AACDecoderUtil();
                // Starts the 60 s silence window at connect time, not at the first message.
                lastReceived = System.currentTimeMillis();

                while (!Thread.currentThread().isInterrupted() && running && connection == current) {
                    try {
                        byte[] msgBuf = null;
                        // blocking receive, bounded by the receive timeout
                        socketLock.lock();
                        try {
                            msgBuf = socket.recv(0);
                        } finally {
                            socketLock.unlock();
                        }


                        // Checked before the null test, so silence is noticed even though every
                        // receive returns null. The loop still finishes this pass and ends at its
                        // next check.
                        if ((System.currentTimeMillis() - lastReceived) > 60000) {
                            running = false;
                        }
                        if (msgBuf == null) continue;
                        lastReceived = System.currentTimeMillis();

                        // Text mode: every message is decoded with the platform charset and
                        // checked for a talk reply.
                        if (!hasStart) {

                            String content = new String(msgBuf);
                            msglength = 0;

                            Log.e("dcw", "收到数据--->   " + content);
                            if (content.contains("requesttalk")) {

                                try {
                                    // Set before parsing. A reply without "<result>" makes the
                                    // split below throw, and that exception is not one of those
                                    // caught here, so the outer catch takes it: audio mode is on,
                                    // but no event is posted.
                                    hasStart = true;
                                    // Keeps the text from the first "<result>" onward, so the
                                    // parser only sees the result document.
                                    String xml = "<result>" + content.split("<result>")[1];
                                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                                    XmlPullParser xmlPullParser = factory.newPullParser();
                                    xmlPullParser.setInput(new StringReader(xml));
                                    int eventCode = xmlPullParser.getEventType();
                                    StartRecoderbeen startRecoderbeen = new StartRecoderbeen();

                                    while (eventCode != XmlPullParser.END_DOCUMENT) {
                                        String nodeName = xmlPullParser.getName();
                                        switch (eventCode) {
                                            case XmlPullParser.START_TAG:
                                                if ("talk_id".equals(nodeName)) {
                                                    // next() moves to the element's text; an empty
                                                    // element gives null text, and trim then throws to
                                                    // the outer catch.
                                                    xmlPullParser.next();
                                                    zmqtalkid = xmlPullParser.getText().trim();
                                                    startRecoderbeen.setTalkid(zmqtalkid);
                                                }
                                                if ("code".equals(nodeName)) {
                                                    xmlPullParser.next();
                                                    startRecoderbeen.setCode(xmlPullParser.getText().trim());
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        eventCode = xmlPullParser.next();
                                    }
                                    startRecoderbeen.setIstalk(istalk);
                                    // Posted once the whole reply has been read, carrying the talk
                                    // id, the code and the current istalk.
                                    EventBus.getDefault().post(startRecoderbeen);
                                } catch (XmlPullParserException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                continue;
                            }
                            // This check is reached only while hasStart is already false.
                            if (content.contains("stoptalk")) {
                                hasStart = false;
                            }

                            continue;
                        }

                        // While paused, audio frames are dropped but still refresh lastReceived.
                        if (setpaulse) {
                            continue;
                        }

                        // Audio mode: no text checks are made here, so only the loop exit (or code
                        // outside this class) clears hasStart.
                        handleData(msgBuf);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // A loop ended by a newer connection leaves that connection's flags, event and
                // timer alone.
                if (connection == current) {
                    iscreat = false;

                    // Posted on every exit of the newest connection's loop, including close(),
                    // carrying the last istalk value.
                    ZmqSendFail zmqSendFail = new ZmqSendFail();
                    zmqSendFail.setIstalk(istalk);
                    EventBus.getDefault().post(zmqSendFail);

                    hasStart = false;


                    if (myTimer != null) {
                        myTimer.cancel();
                        myTimer = null;
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                }
                // The lock is taken so that the socket is not closed while a send through the same
                // socket is in progress.
                socketLock.lock();
                try {
                    socket.close();
                } finally {
                    socketLock.unlock();
                }
                // Terminated only after its one socket is closed.
                ownContext.term();

                Log.e("dcw", "ZMQCommadClient 链接退出");
            }
        }).start();
    }

    /**
     * Static and shared: ZMQDataClient reads it to decide whether its silence check applies.
     */
    public static boolean hasStart;
    /**
     * While true, audio messages are received but not decoded.
     */
    public static boolean setpaulse;

    /**
     * Runs every second after a 1 s delay and sends the heartbeat as one frame through the
     * singleton.
     */
    class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            //发送心跳包
            String msg = XmlPraiy.getHeatb();
            ZMQCommandClient.getClient().sendZmqMsg(msg);
        }

    }


    /**
     * The header is found in text made by decoding each byte on its own. Each byte gives exactly
     * one char, so the text has as many chars as there are bytes, and the audio is then taken from
     * the tail of the raw bytes. Example: "content_length=100;talk_id=..." in a 150-byte message
     * gives bytes 50 to 149. The first 26 of them are skipped, and 74 bytes are decoded.
     */
    private void handleData(byte[] byteData) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteData.length; i++) {
            try {
                String decoded = new String(new byte[]{(byteData[i])}, "UTF-8");
                sb.append(decoded);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        System.out.println("Decoded string: " + sb);


        // Extract the Length value
        String target = "content_length=";
        String endMarker = ";talk_id=";
        int startIndex = sb.indexOf(target);
        int endIndex = sb.indexOf(endMarker);

        // endIndex is the first ";talk_id=" anywhere in the text; the header counts only if it
        // comes after "content_length=".
        if (startIndex >= 0 && endIndex > startIndex) {
            String lengthStr = sb.substring(startIndex + target.length(), endIndex);
            System.out.println("Extracted Length: " + lengthStr);

            try {
                int length = Integer.parseInt(lengthStr);

                // Extract the last 'length' bytes of the original byte array
                int originalLength = byteData.length;
                int startPos = originalLength - length;
                // A length longer than the message gives a negative startPos, and the message is
                // dropped.
                if (startPos >= 0 && startPos + length <= originalLength) {
                    byte[] contentBytes = Arrays.copyOfRange(byteData, startPos, startPos + length);

                    // A payload of 26 bytes or less gives no audio bytes and is skipped.
                    if (contentBytes.length > 26) {
                        byte[] audioBytes = Arrays.copyOfRange(contentBytes, 26, contentBytes.length);
                        audioUtil.decode(audioBytes,0,audioBytes.length);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    public static String getTalkID() {
        return zmqtalkid;
    }

    /**
     * The loop sees the flag within about 10 ms, because of the receive timeout. Closing and the
     * ZmqSendFail event then happen on the receive thread.
     */
    public void close() {
        running = false;
    }

}
