// Minecraft stand-in: renders nothing, but records each text drawn as "x y colour text", to print what a screen shows.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
	public final List<String> texts = new ArrayList<>();

	public void fill(int x0, int y0, int x1, int y1, int color) {
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		text(font, text.getString(), x, y, color, shadow);
	}

	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		text(font, text.text(), x, y, color, shadow);
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		texts.add(String.format("%d %d %08X %s", x, y, color, text));
	}
}
