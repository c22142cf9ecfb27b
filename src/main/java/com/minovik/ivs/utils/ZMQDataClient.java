/*
 * Subscribes with a ZeroMQ SUB socket to the topic "fep.gpsdev.dcw_transdata." plus the vehicle
 * id, and uses the incoming traffic only as a sign of life during a talk. The message contents are
 * never read. While ZMQCommandClient.hasStart is true, 30 s without a message posts a CheckTalk
 * with lose set and ends the loop. The send methods use the same socket field.
 */
package com.minovik.ivs.utils;

import com.minovik.ivs.bean.CheckTalk;

import java.nio.charset.Charset;

import org.greenrobot.eventbus.EventBus;
import org.zeromq.ZMQ;

public class ZMQDataClient {
    public static ZMQDataClient client;
    private String addr;

    private ZMQ.Context context;
    private ZMQ.Socket publisher;

    /**
     * Cleared by close() or by the 30 s silence check; read only by the receive loop.
     */
    private boolean running = true;
    private static int sessionIndex = -1;

    /**
     * Moved forward on every message, and on every pass while no talk is running.
     */
    private long lastReceived;

    private ZMQDataClient() {

    }

    public static ZMQDataClient getClient() {
        if (client == null) {
            client = new ZMQDataClient();
        }
        return client;
    }


    /**
     * Returns the value before incrementing; the first call gives "-1".
     */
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


    /**
     * Queues a leading frame; the message goes out only with a later send that has flag 0.
     */
    public void sendZmqMoreMsg(String msg) {
        if (publisher == null) return;
        if (null == msg || msg.equals("")) return;
        try {
            publisher.sendMore(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The socket fields are assigned on the new thread, so a send made before that returns early
     * on the first start.
     */
    public void startConnect(String ip, String port,String vin) {
        running = true;
        addr = "tcp://" + ip + ":" + port;

        new Thread(new Runnable() {
            @Override
            public void run() {
                context = ZMQ.context(1);
                publisher = context.socket(ZMQ.SUB);

                publisher.connect(addr);

                publisher.setSendTimeOut(1000);
                // Each pass waits at most 100 ms, so close() and the silence check take effect
                // quickly.
                publisher.setReceiveTimeOut(100);
                publisher.setRcvHWM(100000);
                lastReceived = System.currentTimeMillis();
                publisher.subscribe("fep.gpsdev.dcw_transdata." + vin);

                while (!Thread.currentThread().isInterrupted() && running) {
                    try {
                        // receive with timeout of 100 ms
                        byte[] msgBuf = publisher.recv(0);

                        // Example: a talk starts at time t, and nothing arrives; the first pass
                        // after t+30 s posts the lose event.
                        if (ZMQCommandClient.hasStart){
                            if (System.currentTimeMillis() - lastReceived > 30 * 1000) {
                                CheckTalk checkTalk = new CheckTalk();
                                checkTalk.lose = true;
                                EventBus.getDefault().post(checkTalk);
                                running = false;
                            }
                        }else {
                            // Outside a talk, the window keeps restarting, so a talk's 30 s counts
                            // from about its start.
                            lastReceived = System.currentTimeMillis();
                        }

                        if (msgBuf == null || msgBuf.equals("null") || msgBuf.equals("")) {
                            continue;
                        }

                        lastReceived = System.currentTimeMillis();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closed on the receive thread once the loop ends.
                publisher.close();
                context.term();
            }
        }).start();
    }


    /**
     * Only clears the flag; the loop ends within one 100 ms receive.
     */
    public void close() {
        running = false;
    }
}
