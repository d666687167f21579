// Mod Menu stand-in: the modmenu entrypoint of a mod.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	ConfigScreenFactory<?> getModConfigScreenFactory();
}
