// Minecraft stand-in: the client's end of a connection. It sends packets on its Netty channel and hands on those it gets.
package net.minecraft.network;

import java.util.function.Consumer;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import net.minecraft.network.protocol.Packet;

public class Connection extends SimpleChannelInboundHandler<Packet<?>> {
	private final Consumer<Packet<?>> packetHandler;
	private Channel channel;

	public Connection(Consumer<Packet<?>> packetHandler) {
		this.packetHandler = packetHandler;
	}

	@Override
	public void channelActive(ChannelHandlerContext context) {
		this.channel = context.channel();
	}

	@Override
	protected void channelRead0(ChannelHandlerContext context, Packet<?> packet) {
		packetHandler.accept(packet);
	}

	public void send(Packet<?> packet) {
		send(packet, null);
	}

	public void send(Packet<?> packet, ChannelFutureListener listener) {
		send(packet, listener, true);
	}

	/**
	 * Writes straight to the Netty channel, unlike Minecraft's Connection, which holds packets in
	 * a queue until the channel is open.
	 */
	public void send(Packet<?> packet, ChannelFutureListener listener, boolean flush) {
		ChannelFuture future = flush ? channel.writeAndFlush(packet) : channel.write(packet);
		if (listener != null) {
			future.addListener(listener);
		}
	}
}
