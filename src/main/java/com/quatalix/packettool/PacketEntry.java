/*
 * Immutable record of one captured packet: its direction, a local-time string, the packet name and
 * the server address. The factory stamps the current time as HH:mm:ss in the system zone. Each
 * direction carries the label used in display text and the ARGB colour used to draw its row.
 */
package com.quatalix.packettool;

import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public record PacketEntry(Direction direction, String time, String name, String server) {
	private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

	public static PacketEntry of(Direction direction, String name, String server) {
		String time = TIME_FORMAT.format(LocalTime.ofInstant(Instant.now(), ZoneId.systemDefault()));
		return new PacketEntry(direction, time, name, server);
	}

	public String displayText() {
		return time + " " + direction.label + " " + name;
	}

	public enum Direction {
		INBOUND("S->C", 0xFF66FF66),
		OUTBOUND("C->S", 0xFF66CCFF);

		private final String label;
		private final int color;

		Direction(String label, int color) {
			this.label = label;
			this.color = color;
		}

		public String label() {
			return label;
		}

		public int color() {
			return color;
		}
	}
}
