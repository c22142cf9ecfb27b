/*
 * A lazily created singleton that is also its own inbound handler. connect builds a Netty datagram
 * bootstrap aimed at a fixed remote endpoint and runs this object on a single-thread executor. run
 * binds an ephemeral local port and starts a heartbeat every 30 seconds. It then blocks until the
 * channel closes, and afterwards stops the heartbeat and shuts down the event loop. Received data
 * is only logged.
 */
package com.minovik.ivs.utils.netty;

import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * UDP客户端，每30秒发送一次心跳
 *
 */
public class UdpClient extends UdpChannelInboundHandler implements Runnable {
    private static UdpClient INSTANCE;
    private EventLoopGroup eventLoopGroup;
    private Bootstrap bootstrap;
    private ExecutorService executorService;
    private UdpChannelInitializer udpChannelInitializer;
    private Timer heartBeatTimer;    // 心跳定时器
    private TimerTaskHeartBeat heartBeatTimerTask;    // 心跳定时器任务

    private UdpClient() {
    }

    public static UdpClient getInstance() {
        // Checks again inside the lock so that two threads racing past the first null check build
        // only one client.
        if (INSTANCE == null) {
            synchronized (UdpClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UdpClient();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Must run before run or send, because it creates the bootstrap and event loop they use.
     * Calling it again creates another group and executor.
     */
    public void connect() {
        bootstrap = new Bootstrap();
        eventLoopGroup = new NioEventLoopGroup();
        bootstrap.group(eventLoopGroup).remoteAddress(new InetSocketAddress("192.168.1.95", 12531));
        bootstrap.channel(NioDatagramChannel.class).option(ChannelOption.SO_RCVBUF, 5120).option(ChannelOption.SO_SNDBUF, 5120);
        udpChannelInitializer = new UdpChannelInitializer(this);
        bootstrap.handler(udpChannelInitializer);
        executorService = Executors.newSingleThreadExecutor();
        executorService.execute(this);
    }

    @Override
    public void run() {
        try {
            // The heartbeat runs while the channel is open, which closeFuture().sync() waits out.
            Channel channel = bootstrap.bind(0).sync().channel();
            startHeartBeat();
            channel.closeFuture().sync();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Reached on any exit from the try, whether the channel closed or the wait was
            // interrupted, so the heartbeat stops with the channel.
            stopHeartBeat();
            eventLoopGroup.shutdownGracefully();
        }
    }

    public void send(byte[] msg) {
        // wrappedBuffer shares msg instead of copying it, so the array must not change until the
        // write is done. The String overload copies the text as UTF-8.
        send(new DatagramPacket(Unpooled.wrappedBuffer(msg), new InetSocketAddress("192.168.1.95", 12531)));
    }

    public void send(String msg) {
        send(new DatagramPacket(Unpooled.copiedBuffer(msg, CharsetUtil.UTF_8), new InetSocketAddress("192.168.1.95", 12531)));
    }

    public void closeNetty() {
        close();
        stopHeartBeat();
        executorService.shutdown();
    }

    @Override
    public void receive(byte[] msg) {
        // Logs the array's identity string, not its contents.
        Log.e("nettyudp", "receive" + msg.toString());
    }


    /**
     * 开启心跳任务
     */
    public void startHeartBeat() {
        // Replaces any previous task. The first beat goes out after 50 ms, then one every 30
        // seconds.
        if (heartBeatTimerTask != null) {
            heartBeatTimerTask.cancel();
        }
        heartBeatTimer = new Timer();
        heartBeatTimerTask = new TimerTaskHeartBeat();
        heartBeatTimer.schedule(heartBeatTimerTask, 50, 30 * 1000);
    }

    /**
     * 关闭心跳任务
     */
    private void stopHeartBeat() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        if (heartBeatTimerTask != null) {
            heartBeatTimerTask.cancel();
        }
    }

    /**
     * 定时发送心跳
     */
    class TimerTaskHeartBeat extends TimerTask {
        @Override
        public void run() {
            // Send errors are caught because an exception thrown from a TimerTask ends the Timer's
            // thread, which would stop all later heartbeats.
            try {
                send("topic=HeartBeat");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
