// Mod Menu stand-in: makes a mod's config screen, which returns to the parent when closed.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

public interface ConfigScreenFactory<S extends Screen> {
	S create(Screen parent);
}
