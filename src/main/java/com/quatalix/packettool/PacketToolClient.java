/*
 * Client entry point that registers a key mapping defaulting to R. At the end of each client tick
 * it copies the current server address into PacketLog, then toggles PacketToolScreen once per
 * queued press.
 */
package com.quatalix.packettool;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

public class PacketToolClient implements ClientModInitializer {
	private static KeyMapping openKey;

	@Override
	public void onInitializeClient() {
		openKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.packettool.open",
				InputConstants.Type.KEYSYM,
				InputConstants.KEY_R,
				KeyMapping.Category.MISC
		));

		ClientTickEvents.END_CLIENT_TICK.register(PacketToolClient::handleKeybind);
	}

	private static void handleKeybind(Minecraft client) {
		updateLastServer(client);
		// Each queued press flips the screen, so two presses within one tick open and then close
		// it.
		while (openKey.consumeClick()) {
			if (client.screen instanceof PacketToolScreen) {
				client.setScreen(null);
			} else {
				client.setScreen(new PacketToolScreen());
			}
		}
	}

	private static void updateLastServer(Minecraft client) {
		if (client == null) {
			return;
		}
		ServerData server = client.getCurrentServer();
		// Without server data the previous address stays stored, so exports still use the last
		// server seen.
		if (server == null || server.ip == null || server.ip.isBlank()) {
			return;
		}
		PacketLog.updateLastServer(server.ip);
	}
}
