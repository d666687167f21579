// Fabric API stand-in: an event that keeps its listeners in the order they registered.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.ArrayList;

public class Event<T> {
	private final List<T> listeners = new ArrayList<>();

	public void register(T listener) {
		listeners.add(listener);
	}

	public List<T> listeners() {
		return listeners;
	}
}
