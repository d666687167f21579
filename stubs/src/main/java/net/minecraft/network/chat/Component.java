// Minecraft stand-in: literal text, and text translated by the mods' English language files.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.fabricmc.loader.impl.ModLoader;

public interface Component {
	String getString();

	static Component literal(String text) {
		return () -> text;
	}

	static Component translatable(String key, Object... args) {
		return () -> String.format(ModLoader.TRANSLATIONS.getOrDefault(key, key),
				Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
	}
}
