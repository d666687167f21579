// Fabric Loader stand-in: reads every fabric.mod.json on the class path and runs the mods' entrypoints.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.ModMenu;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class ModLoader {
	/**
	 * Each mod's assets/<modid>/lang/en_us.json.
	 */
	public static final Map<String, String> TRANSLATIONS = new HashMap<>();
	private static boolean loaded;

	public static List<JsonObject> mods() {
		try {
			return Collections.list(ClassLoader.getSystemResources("fabric.mod.json")).stream().map(ModLoader::read).toList();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static JsonObject read(URL url) {
		try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The named array, or none.
	 */
	public static Iterable<JsonElement> list(JsonObject object, String name) {
		return object != null && object.has(name) ? object.getAsJsonArray(name) : List.of();
	}

	/**
	 * Once a run: every main entrypoint, then every client one; the modmenu ones go to Mod Menu.
	 */
	public static synchronized void load() {
		if (!loaded) {
			loaded = true;
			List<JsonObject> mods = mods();
			for (JsonObject mod : mods) {
				URL url = ClassLoader.getSystemResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
				if (url != null) {
					read(url).entrySet().forEach(entry -> TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
				}
			}
			entrypoints(mods, "main", ModInitializer.class).forEach(ModInitializer::onInitialize);
			entrypoints(mods, "client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
			ModMenu.ENTRYPOINTS.addAll(entrypoints(mods, "modmenu", ModMenuApi.class));
		}
	}

	private static <T> List<T> entrypoints(List<JsonObject> mods, String kind, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		for (JsonObject mod : mods) {
			for (JsonElement name : list(mod.getAsJsonObject("entrypoints"), kind)) {
				try {
					// Each entrypoint is read only as a plain class name built with its
					// no-argument constructor; Fabric Loader also accepts objects with an adapter
					// and value, and Class::member references.
					entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return entrypoints;
	}
}
