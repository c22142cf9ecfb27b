/*
 * Netty base handler for one UDP channel. It keeps the context while the channel is active so that
 * send and close work from outside the pipeline, hands each datagram's bytes to the subclass's
 * receive, and drops packets sent while the channel is inactive.
 */
package com.minovik.ivs.utils.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

/**
 * UDP收发：保存通道，收到的数据交给 receive
 */
public abstract class UdpChannelInboundHandler extends SimpleChannelInboundHandler<DatagramPacket> {

    private ChannelHandlerContext handlerContext;

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        handlerContext = ctx;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        handlerContext = null;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
        ByteBuf content = packet.content();
        // The bytes are copied out because SimpleChannelInboundHandler releases the packet once
        // channelRead0 returns.
        byte[] data = new byte[content.readableBytes()];
        content.readBytes(data);
        receive(data);
    }

    public void send(DatagramPacket packet) {
        if (handlerContext != null) {
            handlerContext.writeAndFlush(packet);
        } else {
            // Releasing frees the buffer, since no write took it over.
            packet.release();
        }
    }

    public void close() {
        if (handlerContext != null) {
            handlerContext.close();
        }
    }

    public abstract void receive(byte[] data);
}
