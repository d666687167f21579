// Mod Menu stand-in: a plain "Mods" screen that opens each mod's config screen with itself as the parent.
package com.terraformersmc.modmenu;

import java.util.ArrayList;
import java.util.List;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ModMenu {
	public static final List<ModMenuApi> ENTRYPOINTS = new ArrayList<>();

	public static void open(Minecraft client) {
		Screen mods = new Screen(Component.literal("Mods")) {
		};
		client.setScreen(mods);
		for (ModMenuApi api : ENTRYPOINTS) {
			client.setScreen(api.getModConfigScreenFactory().create(mods));
		}
	}
}
