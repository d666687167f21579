// Minecraft stand-in: a widget's bounds, message and focus. It draws its message as text.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	protected final int x;
	protected final int y;
	protected final int width;
	protected final int height;
	private Component message;
	private boolean focused;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean isFocused() {
		return focused;
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Any click inside the bounds counts here; the real widget also checks that it is active
		// and visible and that the button is valid.
		if (event.x() < x || event.y() < y || event.x() >= x + width || event.y() >= y + height) {
			return false;
		}
		onClick();
		return true;
	}

	protected void onClick() {
	}

	public boolean keyPressed(KeyEvent event) {
		return false;
	}

	public boolean charTyped(CharacterEvent event) {
		return false;
	}

	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		drawText(context, message.getString());
	}

	protected void drawText(GuiGraphicsExtractor context, String text) {
		context.text(Minecraft.getInstance().font, text, x + 4, y + (height - 8) / 2, 0xFFFFFFFF, true);
	}
}
