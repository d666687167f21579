// Minecraft stand-in: a mouse click at a point of the window.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {
}
