// Minecraft stand-in: a one-line text field. While focused, typed characters and Backspace edit its value.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private String value = "";
	private int maxLength = 32;
	private Component hint;
	private Consumer<String> responder = value -> {
	};

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (!isFocused() || event.key() != InputConstants.KEY_BACKSPACE || value.isEmpty()) {
			return false;
		}
		setValue(value.substring(0, value.length() - 1));
		return true;
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		if (!isFocused() || value.length() >= maxLength) {
			return false;
		}
		// Typed text always appends at the end here; the real box inserts at the cursor, needs to
		// be editable and drops characters not allowed in chat.
		setValue(value + Character.toString(event.codepoint()));
		return true;
	}

	private void setValue(String value) {
		this.value = value;
		responder.accept(value);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		drawText(context, value.isEmpty() && hint != null ? hint.getString() : value);
	}
}
