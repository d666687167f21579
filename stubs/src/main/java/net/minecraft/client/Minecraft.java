// Minecraft stand-in: the client with no window. It holds the screen and the server, ticks and routes key presses.
package net.minecraft.client;

import java.io.File;

import io.netty.channel.embedded.EmbeddedChannel;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.main.TestServer;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet.ClientIntentionPacket;
import net.minecraft.network.protocol.Packet.ClientboundKeepAlivePacket;
import net.minecraft.network.protocol.Packet.ServerboundChatPacket;
import net.minecraft.network.protocol.Packet.ServerboundKeepAlivePacket;

public class Minecraft {
	private static Minecraft instance;
	public Screen screen;
	public final File gameDirectory;
	public final Font font = new Font();
	private final int width;
	private final int height;
	private ServerData currentServer;
	private Connection connection;
	private TestServer server;

	public Minecraft(File gameDirectory, int width, int height) {
		this.gameDirectory = gameDirectory;
		this.width = width;
		this.height = height;
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(this, width, height);
		}
	}

	public ServerData getCurrentServer() {
		return currentServer;
	}

	public void connect(String address) {
		currentServer = new ServerData(address);
		server = new TestServer();
		connection = new Connection(packet -> {
			if (packet instanceof ClientboundKeepAlivePacket keepAlive) {
				connection.send(new ServerboundKeepAlivePacket(keepAlive.id()));
			}
		});
		new EmbeddedChannel(server, connection);
		connection.send(new ClientIntentionPacket(address));
	}

	public void disconnect() {
		connection = null;
		server = null;
		currentServer = null;
	}

	public void chat(String message) {
		if (connection != null) {
			connection.send(new ServerboundChatPacket(message));
		}
	}

	public void tick() {
		if (server != null) {
			server.tick();
		}
		for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
			listener.onEndTick(this);
		}
	}

	/**
	 * To the open screen, else to the key mappings; then a tick runs.
	 */
	public void keyPress(int key) {
		if (screen != null) {
			screen.keyPressed(new KeyEvent(key));
		} else {
			KeyMappingHelper.MAPPINGS.stream().filter(mapping -> mapping.key == key).forEach(KeyMapping::click);
		}
		// Each key press runs one tick at once, so end-tick listeners read key mappings straight
		// away; the real client ticks on its own timer, not per key.
		tick();
	}
}
