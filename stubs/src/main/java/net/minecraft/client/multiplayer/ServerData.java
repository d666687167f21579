// Minecraft stand-in: the server the client has joined.
package net.minecraft.client.multiplayer;

public class ServerData {
	public String ip;

	public ServerData(String ip) {
		this.ip = ip;
	}
}
