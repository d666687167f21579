// Minecraft stand-in: wraps text at a fixed glyph width; it has no glyphs.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	private static final int GLYPH_WIDTH = 6;

	public List<FormattedCharSequence> split(Component text, int width) {
		String string = text.getString();
		// Cuts the text every width/6 characters, unlike the real Font, which wraps at word
		// boundaries by glyph widths.
		int perLine = Math.max(1, width / GLYPH_WIDTH);
		List<FormattedCharSequence> lines = new ArrayList<>();
		for (int start = 0; start < string.length(); start += perLine) {
			lines.add(new FormattedCharSequence(string.substring(start, Math.min(string.length(), start + perLine))));
		}
		return lines;
	}
}
