package com.minovik.ivs.utils;

import android.util.Log;

import java.nio.charset.Charset;

import org.zeromq.ZMQ;

/**
 * Holds one ZMQ SUB socket, created and connected on a background thread by startConnect. Every
 * send method does nothing until that thread has created the socket.
 */
public class ZMQFaceDataClient {
    public static ZMQFaceDataClient client;
    private ZMQ.Socket publisher;
    private String addr;
    private ZMQ.Context context;
    private long lastReceived;
    /**
     * getSession post-increments, so the first call returns "-1", then "0", "1" and so on.
     */
    private static int sessionCounter = -1;

    private ZMQFaceDataClient() {
    }

    public static ZMQFaceDataClient getClient() {
        if (client == null) {
            client = new ZMQFaceDataClient();
        }
        return client;
    }

    public static String getSession() {
        return "" + (sessionCounter++);
    }

    public void sendZmqMsg(String msg) {
        if (publisher == null) {
            return;
        }
        // Null and empty strings are dropped without sending anything.
        if (msg != null && !msg.equals("")) {
            try {
                publisher.send(msg.getBytes(Charset.forName("utf-8")), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendZmqMsgbyte(byte[] msg) {
        if (publisher == null) {
            return;
        }
        if (msg != null) {
            try {
                publisher.send(msg, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendZmqMoreMsg(String msg) {
        if (publisher == null) {
            return;
        }
        if (msg != null && !msg.equals("")) {
            try {
                publisher.sendMore(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * While this is true the receive loop keeps running. close() clears it and startConnect sets
     * it again.
     */
    private volatile boolean running = true;
    /** Counts the connections startConnect made; a receive loop ends once a newer one starts. */
    private volatile int connection;

    public void startConnect(String ip, String port, String identity) {
        // A loop of a connection closed just before may not have seen its flag yet; it ends on
        // seeing this newer connection instead, and closes only its own socket.
        final int current = ++connection;
        running = true;
        port = ":" + port;
        addr = "tcp://" + ip + port;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This connection's own context and socket; the fields point at the newest.
                    ZMQ.Context ownContext = ZMQ.context(1);
                    ZMQ.Socket socket = ownContext.socket(ZMQ.SUB);
                    context = ownContext;
                    publisher = socket;
                    socket.connect(addr);
                    socket.setSendTimeOut(1000);
                    // The 100 ms receive timeout makes recv return regularly, so the loop
                    // re-checks running at least that often.
                    socket.setReceiveTimeOut(100);
                    socket.setRcvHWM(100000);//接收高水位位
                    lastReceived = System.currentTimeMillis();
                    Log.e("dcwFaceDate", "publisher--->   " + publisher);
                    // SUB sockets deliver only messages whose first frame starts with this prefix.
                    socket.subscribe("fep.gpsdev.mediaeventreport");
                    while (!Thread.currentThread().isInterrupted()) {
                        if (!running || connection != current) {
                            break;
                        }
                        try {

                            byte[] msg = socket.recv(0);//阻塞监听服务器接口
                            if (msg != null && !msg.equals("null") && !msg.equals("")) {
                                new String(msg);
                                lastReceived = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The socket is closed before the context is terminated, because term() waits
                    // for all of its sockets to close.
                    socket.close();
                    ownContext.term();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * This only signals the loop. The socket is closed on the worker thread after the current recv
     * returns.
     */
    public void close() {
        running = false;
    }
}
