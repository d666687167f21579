// Minecraft stand-in: loads the mods, then takes the keyboard, mouse and multiplayer screen as commands, one a line.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.ModMenu;

import net.fabricmc.loader.impl.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonEvent;

public class Main {
	public static void main(String[] args) throws IOException {
		Minecraft client = start(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.equals("quit"); line = in.readLine()) {
			System.out.print(run(client, line));
		}
	}

	public static Minecraft start(String... args) {
		ModLoader.load();
		// Width and height default to 854 by 480 as in the real launcher, but the game folder
		// defaults to run instead of the current directory.
		Map<String, String> options = new HashMap<>(Map.of("--gameDir", "run", "--width", "854", "--height", "480"));
		for (int i = 0; i + 1 < args.length; i += 2) {
			options.put(args[i], args[i + 1]);
		}
		return new Minecraft(new File(options.get("--gameDir")), Integer.parseInt(options.get("--width")),
				Integer.parseInt(options.get("--height")));
	}

	public static String run(Minecraft client, String line) {
		String[] words = line.split(" ", 2);
		String argument = words.length > 1 ? words[1] : "";
		if (client.screen == null && List.of("type", "click", "scroll", "show").contains(words[0])) {
			return "No screen is open\n";
		}
		switch (words[0]) {
			case "connect" -> client.connect(argument);
			case "disconnect" -> client.disconnect();
			case "chat" -> client.chat(argument);
			case "tick" -> {
				for (int i = argument.isEmpty() ? 1 : Integer.parseInt(argument); i > 0; i--) {
					client.tick();
				}
			}
			// GLFW gives a letter key the code of its capital.
			case "key" -> client.keyPress(switch (argument) {
				case "ESCAPE" -> InputConstants.KEY_ESCAPE;
				case "BACKSPACE" -> InputConstants.KEY_BACKSPACE;
				default -> Character.toUpperCase(argument.charAt(0));
			});
			case "type" -> argument.chars().forEach(c -> client.screen.charTyped(new CharacterEvent(c)));
			case "click" -> {
				String[] point = argument.split(" ");
				client.screen.mouseClicked(new MouseButtonEvent(Double.parseDouble(point[0]), Double.parseDouble(point[1])), false);
			}
			case "scroll" -> client.screen.mouseScrolled(0, 0, 0, Double.parseDouble(argument));
			case "modmenu" -> ModMenu.open(client);
			case "show" -> {
				GuiGraphicsExtractor context = new GuiGraphicsExtractor();
				client.screen.extractBackground(context, 0, 0, 0);
				client.screen.extractRenderState(context, 0, 0, 0);
				return String.join("\n", context.texts) + "\n";
			}
			default -> {
				return "Unknown command\n";
			}
		}
		return "";
	}
}
