// Game server stand-in: a peer on the client Connection's Netty channel. It answers chat, and keeps the link alive.
package net.minecraft.client.main;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import net.minecraft.network.protocol.Packet.ClientboundKeepAlivePacket;
import net.minecraft.network.protocol.Packet.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.Packet.ServerboundChatPacket;

public class TestServer extends ChannelOutboundHandlerAdapter {
	private ChannelHandlerContext context;
	private int ticks;

	@Override
	public void handlerAdded(ChannelHandlerContext context) {
		this.context = context;
	}

	@Override
	public void write(ChannelHandlerContext context, Object packet, ChannelPromise promise) {
		// Unlike Netty's default write, which passes the packet on, this marks it sent and never
		// forwards it.
		promise.setSuccess();
		if (packet instanceof ServerboundChatPacket chat) {
			context.fireChannelRead(new ClientboundSystemChatPacket(chat.message()));
		}
	}

	public void tick() {
		if (++ticks % 20 == 0) {
			context.fireChannelRead(new ClientboundKeepAlivePacket(ticks));
		}
	}
}
