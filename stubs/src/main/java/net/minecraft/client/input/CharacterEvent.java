// Minecraft stand-in: one typed character.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint) {
}
