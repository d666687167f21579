// Fabric API stand-in: the mods' key mappings, to which the stand-in client routes key presses.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.List;
import java.util.ArrayList;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
	public static final List<KeyMapping> MAPPINGS = new ArrayList<>();

	public static KeyMapping registerKeyMapping(KeyMapping mapping) {
		MAPPINGS.add(mapping);
		return mapping;
	}
}
