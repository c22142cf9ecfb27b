/*
 * Holds one UDP socket bound to a fixed local port, receives on a dedicated thread and sends
 * through a thread pool. While no talk is active, a packet longer than 50 bytes is read as text: a
 * requesttalk message is parsed into a StartRecoderbeen, which is posted on EventBus, and it marks
 * a talk as started; stoptalk ends the talk. While a talk is active, packets are stripped of an
 * optional content_length header and passed to AACDecoderUtil. A timer sends a heartbeat text
 * every 20 seconds. A receive failure posts ZmqSendFail and tears everything down, including the
 * singleton.
 */
package com.minovik.ivs.utils.netty;

import android.util.Log;

import com.minovik.ivs.bean.StartRecoderbeen;
import com.minovik.ivs.bean.ZmqSendFail;
import com.minovik.ivs.utils.AACDecoderUtil;

import java.io.IOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 监听端口，并接收数据通过EventBus发送数据到各个Activity，或者直接执行方法
 */
public class UDPSocket {

    private static final String TAG = "UDPSocket";
    private static final int BUFFER_LENGTH = 2048;
    private static final int POOL_SIZE = 5; // 单个CPU线程池大小
    private DatagramSocket client;
    /**
     * The receive buffer is shared, and each receive overwrites it, which is why the payload is
     * copied out before use.
     */
    private byte[] receiveByte = new byte[BUFFER_LENGTH];
    private String BROADCAST_IP = "192.168.1.95";
    public int CLIENT_PORT = 12530; // 端口

    private HeartbeatTimer timer;
    private boolean isThreadRunning = false;
    private Thread clientThread;
    private DatagramPacket receivePacket;
    private static final long TIME_OUT = 60000L;
    private static final long HEARTBEAT_MESSAGE_DURATION = 20000L;
    private long lastReceiveTime = 0;
    private boolean sendfaild=false;

    private static String zmqtalkid="";
    /**
     * Static talk state shared by every instance: it is true between a requesttalk and a stoptalk,
     * and it decides whether a packet is parsed as text or decoded as audio.
     */
    public static boolean hasStart;
    /**
     * Number of leading header bytes to strip from audio packets. A value of 0 means the next
     * packet is checked again for a content_length header.
     */
    public static int msglength;
    public static UDPSocket instance;
    /**
     * Creates the instance on first use; the constructor opens the socket and starts both threads.
     * stopUDPSocket clears instance, so the next call builds a new one.
     */
    public static UDPSocket getClient(){
        if (instance==null){
            instance=new UDPSocket();
        }
        return instance;
    }
    private UDPSocket(){
        lastReceiveTime = System.currentTimeMillis();

        startUDPSocket();
    }

    /**
     * Sized at five threads per available processor. It is shut down in stopUDPSocket, after which
     * execute on this instance throws RejectedExecutionException.
     */
    private ExecutorService mThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * POOL_SIZE);

    private AACDecoderUtil  audioUtil;
    /**
     * 开启UDP监听接收端
     */
    public void startUDPSocket() {
        // Returns early when the socket is already bound, so repeat calls keep the existing socket
        // and thread.
        if (client != null)
            return;

        try {
            client = new DatagramSocket(CLIENT_PORT); // 监听CLIENT_PORT端口
            if (receivePacket == null)
                receivePacket = new DatagramPacket(receiveByte, receiveByte.length);

            startSocketThread();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动一个线程去接收UDP消息
     */
    private void startSocketThread() {
        clientThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("UDPSocket", "clientThread is running...");
                receiveMessage();
            }
        });
        // Set before start so that the receive loop sees true on its first check.
        isThreadRunning = true;
        clientThread.start();
        startHeartbeatTimer();
    }

    /**
     * 服务端接收信息的方法，若未接收到信息则阻塞接口
     */

    private void receiveMessage() {
        audioUtil  = new AACDecoderUtil();
        while (isThreadRunning) {
            try {
                if (client != null)
                    client.receive(receivePacket);
                lastReceiveTime = System.currentTimeMillis();
                Log.e("UDPSocket", "receive packet success...");
            } catch (IOException e) {
                Log.e("UDPSocket", "UDP数据包接收失败！线程停止");
                // The event is posted at most once per instance. Closing the socket in
                // stopUDPSocket while receive blocks also lands here, so a deliberate stop posts
                // the event too.
                if (!sendfaild) {
                    sendfaild = true;
                    ZmqSendFail zmqSendFail = new ZmqSendFail();
                    EventBus.getDefault().post(zmqSendFail);
                }
                stopUDPSocket();
                e.printStackTrace();
                return;
            }
            if (receivePacket == null || receivePacket.getLength() == 0) {
                Log.e("UDPSocket", "无法接收UDP数据或者接收到的UDP数据为空");
                continue;
            }
            // Only the bytes this packet brought; the rest of the buffer holds an earlier one's.
            byte[] aac = Arrays.copyOfRange(receivePacket.getData(), receivePacket.getOffset(),
                    receivePacket.getOffset() + receivePacket.getLength());

            try {
                // Logs the socket's receive buffer size, not the payload length.
                Log.e("dcw", "aac.length" + this.client.getReceiveBufferSize());
            } catch (SocketException e) {
                e.printStackTrace();
            }
            if (aac!=null&&!aac.equals("null")&&!aac.equals("")){
                // Datagrams of 50 bytes or fewer are ignored in both text and audio modes.
                if (aac.length>50){
                    if (!hasStart) {
                        String content = new String(aac);
                        msglength=0;
                        Log.e("dcw", "收到数据--->   "+content);
                        if (content.contains("requesttalk")) {
                            try {
                                hasStart = true;
                                String substring = content.split("<result>")[1];
                                String data = "<result>" + substring;
                                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                                XmlPullParser parser = factory.newPullParser();
                                parser.setInput(new StringReader(data));
                                StartRecoderbeen beens = new StartRecoderbeen();

                                int eventType = parser.getEventType();
                                // For a talk_id or code start tag, the loop advances one event and
                                // takes the trimmed text, so <code> 0 </code> gives "0".
                                while (eventType != XmlPullParser.END_DOCUMENT) {
                                    String nodeName = parser.getName();
                                    if (eventType == XmlPullParser.START_TAG){
                                        if ("talk_id".equals(nodeName)) {
                                            parser.next();
                                            String s = parser.getText().trim();
                                            beens.setTalkid(s);
                                            zmqtalkid = s;
                                        }
                                        if ("code".equals(nodeName)) {
                                            parser.next();
                                            String s = parser.getText().trim();
                                            beens.setCode(s);
                                        }
                                    }
                                    eventType = parser.next();
                                }
                                // Posted even when neither tag was found, in which case those
                                // setters are never called.
                                EventBus.getDefault().post(beens); // 给UI发送通知更新数据
                            }catch (XmlPullParserException e) {
                                e.printStackTrace();
                            }catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else if (content.contains("stoptalk")){
                            hasStart=false;
                        }
                    }else {
                        // The header is parsed only when no offset is pending. Example: a 300-byte
                        // packet whose text holds content_length=256;content= gives msglength =
                        // 300 - 256 = 44, the bytes before the payload. A length outside 1..packet
                        // length leaves msglength at 0.
                        if (msglength==0){
                            String currentmsg = new String(aac);
                            if (currentmsg.contains("content_length=")){
                                String[] parts = currentmsg.split("content_length=");
                                if (parts.length==2){
                                    String tempmsg = parts[1];

                                    if (tempmsg.contains(";content")){
                                        String[] index = tempmsg.split(";content=");
                                       if (index.length==2){
                                           String lengthstr=index[0];
                                           try {
                                               int length = Integer.parseInt(lengthstr);
                                               if (length > 0 && length <= aac.length) {
                                                   msglength=aac.length-length;
                                               }
                                           } catch (NumberFormatException e) {
                                               e.printStackTrace();
                                           }
                                       }
                                    }
                                }
                            }
                        }
                        // Keeps the copy in bounds: an offset outside 0..aac.length-1 falls back
                        // to decoding the whole packet, so needplay always has at least one byte.
                        if (msglength < 0 || msglength >= aac.length) {
                            msglength = 0;
                        }
                        byte[] needplay =new byte[aac.length-msglength];
                        System.arraycopy(aac, msglength, needplay, 0, aac.length-msglength);
                        // -1 is 0xFF as a signed byte. When the stripped data starts with it, the
                        // offset is kept and reused for the following packets without parsing
                        // them.
                        if (needplay[0]!=-1){// 首字节不是0xFF时下次重新解析长度
                            msglength=0;
                        }
                        audioUtil.decode(needplay,0,needplay.length);
                    }
                }
                if (receivePacket!=null) {
                    // Done after every non-empty datagram, short or long, so the next receive can
                    // again fill up to BUFFER_LENGTH bytes.
                    receivePacket.setLength(BUFFER_LENGTH);
                }
            }
        }
    }

    /**
     * 断开udp连接时需要关闭线程和udp连接
     */

    public void stopUDPSocket() {
        // Stops the loop and drops the singleton so that getClient builds a fresh socket. hasStart
        // and msglength are static and keep their values.
        isThreadRunning = false;
        receivePacket = null;
        if (instance!=null)
            instance=null;
        if (clientThread != null) {
            // An interrupt alone does not end a blocking DatagramSocket.receive; closing the
            // socket below is what wakes it.
            clientThread.interrupt();
        }
        if (timer!=null){
            timer.exit();
        }
        if (client != null) {
            client.close();
            client = null;
        }
        // The sending threads end with the socket; getClient makes a new instance with its own.
        mThreadPool.shutdown();

        if (timer!=null){
            timer.exit();
        }
    }
    /**
     * 客户端每隔20秒发送一次心跳数据
     */
    private void startHeartbeatTimer() {
        // A new timer on each start. The first heartbeat goes out at once, then one every
        // HEARTBEAT_MESSAGE_DURATION ms.
        timer = new HeartbeatTimer();
        timer.setOnScheduleListener(new HeartbeatTimer.OnScheduleListener() {
            @Override
            public void onSchedule() {
                Log.e("UDPSocket", "timer is onSchedule...");
                sendMessage("topic=HeartBeat");
            }
        });
        timer.startTimer(0, HEARTBEAT_MESSAGE_DURATION);
    }

    /**
     * 发送广播信息
     * @param message  所要发送的消息内容
     */
    public void sendMessage(final String message) {
        // Runs on the pool, not the caller's thread. Packets go to the fixed peer on CLIENT_PORT,
        // the same port this socket listens on, and lookup or send failures are only logged.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress ip = InetAddress.getByName(BROADCAST_IP);
                    byte[] bytes = message.getBytes();
                    DatagramPacket packet = new DatagramPacket(bytes, bytes.length,
                            ip, CLIENT_PORT);
                    // When the socket is already closed, nothing is sent but success is still
                    // logged.
                    if (client != null) {
                        client.send(packet);
                    }
                    Log.e("UDPSocket", "数据发送成功");

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The array goes into the packet without a copy, so the caller must not change it before the
     * pool sends it.
     */
    public void sendMessage(final  byte[] message) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress ip = InetAddress.getByName(BROADCAST_IP);
                    DatagramPacket packet = new DatagramPacket(message, message.length,
                            ip, CLIENT_PORT);
                    if (client != null) {
                        client.send(packet);
                    }
                    Log.e("UDPSocket", "数据发送成功");

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
