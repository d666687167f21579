/*
 * Feeds PacketLog from Minecraft's network Connection: one injection fires as each packet arrives
 * in channelRead0, the other as the three-argument send starts, and each passes the packet with
 * its direction to PacketLog.record.
 */
package com.quatalix.packettool.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import com.quatalix.packettool.PacketEntry;
import com.quatalix.packettool.PacketLog;

import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;

/**
 * Logs every packet received, and every packet sent, since each send overload ends in the fullest one.
 */
@Mixin(Connection.class)
public abstract class ConnectionMixin {
	/**
	 * At HEAD the record call runs before the original method body, so the packet is logged before
	 * the client handles it, even if that handling later throws.
	 */
	@Inject(method = "channelRead0(Lio/netty/channel/ChannelHandlerContext;Lnet/minecraft/network/protocol/Packet;)V", at = @At("HEAD"))
	private void packettool$onReceive(ChannelHandlerContext context, Packet<?> packet, CallbackInfo ci) {
		PacketLog.record(PacketEntry.Direction.INBOUND, packet);
	}

	@Inject(method = "send(Lnet/minecraft/network/protocol/Packet;Lio/netty/channel/ChannelFutureListener;Z)V", at = @At("HEAD"))
	private void packettool$onSend(Packet<?> packet, ChannelFutureListener listener, boolean flush, CallbackInfo ci) {
		PacketLog.record(PacketEntry.Direction.OUTBOUND, packet);
	}
}
