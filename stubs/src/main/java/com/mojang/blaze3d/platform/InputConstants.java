// Minecraft stand-in: the key type and the GLFW key codes that the mod and the stand-in client use.
package com.mojang.blaze3d.platform;

public class InputConstants {
	public static final int KEY_R = 82;
	public static final int KEY_ESCAPE = 256;
	public static final int KEY_BACKSPACE = 259;

	public enum Type {
		KEYSYM
	}
}
