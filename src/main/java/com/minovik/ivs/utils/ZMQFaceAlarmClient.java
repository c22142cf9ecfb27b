package com.minovik.ivs.utils;

import android.util.Log;

import com.minovik.ivs.bean.AiAlarm;

import java.nio.charset.Charset;

import org.greenrobot.eventbus.EventBus;
import org.zeromq.ZMQ;

/**
 * SUB connection on the same topic as ZMQDataClient. It extracts "AlarmAI" documents and posts
 * them as AiAlarm.
 */
public class ZMQFaceAlarmClient {
    public static ZMQFaceAlarmClient client;
    private String addr;

    private ZMQ.Context context;
    private ZMQ.Socket publisher;

    private volatile boolean running = true;
    private static int sessionIndex = -1;
    private static boolean hasInit;
    /** Counts the connections startConnect made; a receive loop ends once a newer one starts. */
    private volatile int connection;


    private long lastReceived;

    private ZMQFaceAlarmClient() {

    }

    public static ZMQFaceAlarmClient getClient() {
        if (client == null) {
            client = new ZMQFaceAlarmClient();
        }
        return client;
    }


    public static String getSession() {
        return "" + sessionIndex++;
    }

    public void sendZmqMsg(String msg) {
        if (publisher == null) return;
        if (msg == null || msg.equals("")) return;
        try {
            publisher.send(msg.getBytes(Charset.forName("utf-8")), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendZmqMsgbyte(byte[] msgbyte) {
        if (publisher == null) return;
        if (msgbyte == null) return;
        try {
            publisher.send(msgbyte, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendZmqMoreMsg(String msg) {
        if (publisher == null) return;
        if (null == msg || msg.equals("")) return;
        try {
            publisher.sendMore(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startConnect(String ip, String port, String vin) {
        Log.e("dcwAlarm", "startConnect--->   " + "ip:" + ip + " " + "port:" + port + " vin:" + vin);
        // The static guard allows only one receive thread. Later calls still log but keep the
        // first ip, port and vin until close().
        if (hasInit) {
            return;
        }
        // A loop of a connection closed just before may not have seen its flag yet; it ends on
        // seeing this newer connection instead, and closes only its own socket.
        final int current = ++connection;
        running = true;
        hasInit = true;
        addr = "tcp://" + ip + ":" + port;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This connection's own context and socket; the fields point at the newest ones.
                ZMQ.Context ownContext = ZMQ.context(1);
                ZMQ.Socket socket = ownContext.socket(ZMQ.SUB);
                context = ownContext;
                publisher = socket;

                socket.connect(addr);

                socket.setSendTimeOut(1000);
                socket.setReceiveTimeOut(100);
                socket.setRcvHWM(100000);
                lastReceived = System.currentTimeMillis();
                socket.subscribe("fep.gpsdev.dcw_transdata." + vin);

                while (!Thread.currentThread().isInterrupted() && running && connection == current) {
                    try {
                        // receive with timeout of 100 ms
                        byte[] msgBuf = socket.recv(0);

                        if (msgBuf == null || msgBuf.equals("null") || msgBuf.equals("")) {
                            continue;
                        }
                        // Decoded with the platform default charset.
                        String content = new String(msgBuf);
                        if (content.contains("AlarmAI")) {
                            // cut out the <root>...</root> alarm document
                            Log.e("dcwFaceAlarm", "data-收到数据--->   " + content);
                            // Keeps the text from the first "<root>" to the first "</root>".
                            // Without "<root>", the split throws, the catch drops the message, and
                            // lastReceived is not updated.
                            String xml = "<root>" + content.split("<root>")[1];
                            xml = xml.split("</root>")[0] + "</root>";
                            Log.e("dcw", "fire:-->" + xml);
                            AiAlarm aiAlarm = XmlPraiy.parseFaceAlarmXMLWithPull(xml);

                            EventBus.getDefault().post(aiAlarm);
                        }

                        lastReceived = System.currentTimeMillis();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                socket.close();
                ownContext.term();
            }
        }).start();
    }


    public void close() {
        running = false;
        // Cleared at once, so startConnect can run again before the old thread has finished its
        // cleanup; that thread then ends on seeing the newer connection.
        hasInit = false;
    }
}
