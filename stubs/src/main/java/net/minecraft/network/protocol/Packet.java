// Minecraft stand-in: a packet of the game's protocol, and the packets that the stand-in client and server trade.
package net.minecraft.network.protocol;

public interface Packet<T> {
	record ClientIntentionPacket(String hostName) implements Packet<Object> {
	}

	record ServerboundChatPacket(String message) implements Packet<Object> {
	}

	record ClientboundSystemChatPacket(String content) implements Packet<Object> {
	}

	record ClientboundKeepAlivePacket(long id) implements Packet<Object> {
	}

	record ServerboundKeepAlivePacket(long id) implements Packet<Object> {
	}
}
