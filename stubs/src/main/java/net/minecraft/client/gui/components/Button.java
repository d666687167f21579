// Minecraft stand-in: a button that runs its action when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	private final OnPress onPress;

	private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	@Override
	protected void onClick() {
		onPress.onPress(this);
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public record Builder(Component message, OnPress onPress, int... bounds) {
		public Builder bounds(int x, int y, int width, int height) {
			return new Builder(message, onPress, x, y, width, height);
		}

		public Button build() {
			// Unlike the real builder, which defaults to 150 by 20, this one needs bounds called
			// first.
			return new Button(message, onPress, bounds[0], bounds[1], bounds[2], bounds[3]);
		}
	}
}
