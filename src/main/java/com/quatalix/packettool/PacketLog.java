/*
 * Shared, bounded log of packet entries held in static state. record names an entry after the
 * packet's simple class name, tags it with the last stored server address, and trims the deque to
 * the newest 200 under a lock. The snapshot methods copy under that same lock, so callers can
 * iterate without holding it.
 */
package com.quatalix.packettool;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public final class PacketLog {
	private static final int MAX_ENTRIES = 200;
	private static final Deque<PacketEntry> ENTRIES = new ArrayDeque<>();
	private static volatile String lastServer;

	private PacketLog() {
	}

	public static void record(PacketEntry.Direction direction, Packet<?> packet) {
		String name = packet.getClass().getSimpleName();
		// The server stays null until updateLastServer first accepts an address.
		PacketEntry entry = PacketEntry.of(direction, name, lastServer);
		synchronized (ENTRIES) {
			ENTRIES.addLast(entry);
			// After the 201st add the oldest entry is dropped, so the size stays at 200.
			while (ENTRIES.size() > MAX_ENTRIES) {
				ENTRIES.removeFirst();
			}
		}
	}

	public static List<PacketEntry> snapshot() {
		synchronized (ENTRIES) {
			return new ArrayList<>(ENTRIES);
		}
	}

	public static List<PacketEntry> snapshotForServer(String server) {
		// A null or blank server means no filter; otherwise matching is exact string equality.
		if (server == null || server.isBlank()) {
			return snapshot();
		}
		synchronized (ENTRIES) {
			List<PacketEntry> filtered = new ArrayList<>();
			for (PacketEntry entry : ENTRIES) {
				if (server.equals(entry.server())) {
					filtered.add(entry);
				}
			}
			return filtered;
		}
	}

	public static int size() {
		synchronized (ENTRIES) {
			return ENTRIES.size();
		}
	}

	public static void updateLastServer(String address) {
		if (address == null) {
			return;
		}
		String trimmed = address.trim();
		if (trimmed.isEmpty()) {
			return;
		}
		lastServer = trimmed;
	}

	public static String getLastServer() {
		return lastServer;
	}

	public static void clear() {
		synchronized (ENTRIES) {
			ENTRIES.clear();
		}
	}
}
