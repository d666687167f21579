/*
 * Common initializer that only defines the mod id and a logger named after it; onInitialize does
 * nothing.
 */
package com.quatalix.packettool;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketToolMod implements ModInitializer {
	public static final String MOD_ID = "packettool";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
	}
}
