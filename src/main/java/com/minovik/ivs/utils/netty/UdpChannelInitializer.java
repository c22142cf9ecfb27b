/*
 * Builds each Netty datagram channel's pipeline: an idle-state handler, then the single inbound
 * handler passed to the constructor.
 */
package com.minovik.ivs.utils.netty;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.DatagramChannel;
import io.netty.handler.timeout.IdleStateHandler;

public class UdpChannelInitializer extends ChannelInitializer<DatagramChannel> {
    private UdpChannelInboundHandler inboundHandler;

    public UdpChannelInitializer(UdpChannelInboundHandler inboundHandler) {
        this.inboundHandler = inboundHandler;
    }

    @Override
    protected void initChannel(DatagramChannel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();
        // 读空闲12秒，写空闲15秒都会触发
        pipeline.addLast(new IdleStateHandler(12, 15, 0));
        // The same handler instance goes into every channel, so Netty requires it to be sharable
        // if more than one channel is initialized.
        pipeline.addLast(inboundHandler);
    }
}
