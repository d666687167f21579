/*
 * Mod Menu hook whose config screen factory opens PacketToolScreen with the calling screen as
 * parent, so closing it returns there.
 */
package com.quatalix.packettool;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.client.gui.screens.Screen;

public class PacketToolModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<Screen> getModConfigScreenFactory() {
		return PacketToolScreen::new;
	}
}
