/*
 * Exercises capture, the log cap and the viewer screen through the command-line client: each test
 * drives the screen with key, type, click and scroll commands, reads it as the text lines that
 * show prints, and checks the shared static PacketLog directly.
 */
package com.quatalix.packettool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

// Each test starts with the viewer open, and a chat with server a logged both ways.
class PacketToolTest {
	/**
	 * JUnit makes a new instance per test, so each test gets a fresh client, but PacketLog is
	 * static and shared, which is why chatOnce clears it.
	 */
	private Minecraft client = Main.start();

	@BeforeEach
	void chatOnce() {
		Main.run(client, "connect a");
		Main.run(client, "key R");
		PacketLog.clear();
		Main.run(client, "chat hi");
	}

	private boolean shows(String text) {
		return Main.run(client, "show").contains(text);
	}

	private List<String> logged() {
		return PacketLog.snapshot().stream().map(entry -> entry.direction().label() + " " + entry.name() + " " + entry.server()).toList();
	}

	@Test
	void loadsThroughFabricModJsonWithKeyAndTranslations() {
		assertInstanceOf(PacketToolScreen.class, client.screen);
		assertTrue(shows(" Packet Tool\n") && shows(" Inbound: On\n") && !shows("packettool."));
	}

	@Test
	void capturesBothWaysTaggedWithTheServer() {
		assertEquals(List.of("C->S ServerboundChatPacket a", "S->C ClientboundSystemChatPacket a"), logged());
		// The argument here is one space, since split(" ", 2) keeps the second space; the test
		// expects a blank address not to replace a as the last server.
		Main.run(client, "connect  ");
		Main.run(client, "tick");
		assertEquals("a", PacketLog.getLastServer());
	}

	@Test
	void keepsOnlyTheNewest200() {
		// The first chat plus these 99, each logged out and back, fill exactly 200 entries; the
		// keep-alive traffic of 20 ticks must then push the oldest ones out.
		for (int i = 0; i < 99; i++) {
			Main.run(client, "chat " + i);
		}
		Main.run(client, "tick 20");
		assertEquals(200, logged().size());
		assertEquals("C->S ServerboundChatPacket a", logged().get(0));
		assertEquals("C->S ServerboundKeepAlivePacket a", logged().get(199));
	}

	@Test
	void keyRTogglesTheViewer() {
		// With the viewer open, R goes to the screen, and the test expects the search box to take
		// the typed r; after the click at 240 40 moves focus to the inbound toggle, R closes the
		// viewer.
		Main.run(client, "key R");
		Main.run(client, "type r");
		assertTrue(shows(" r\n"));
		Main.run(client, "click 240 40");
		Main.run(client, "key R");
		assertNull(client.screen);
	}

	@Test
	void listsOneColouredRowPerPacketAndScrolls() {
		// Rows print as x y colour text, with outbound rows in FF66CCFF and inbound rows in
		// FF66FF66, 10 pixels apart from y 76.
		assertTrue(Main.run(client, "show").matches("(?s).*\n8 76 FF66CCFF \\d\\d:\\d\\d:\\d\\d C->S ServerboundChatPacket\n"
				+ "8 86 FF66FF66 \\d\\d:\\d\\d:\\d\\d S->C ClientboundSystemChatPacket\n.*"));
		assertTrue(shows(" Packets: 2 (shown 2)\n"));
		for (int i = 0; i < 30; i++) {
			Main.run(client, "chat " + i);
		}
		Main.run(client, "scroll -1");
		assertTrue(shows("\n8 76 FF66FF66 "));
		Main.run(client, "scroll 5");
		assertTrue(shows("\n8 76 FF66CCFF "));
		PacketLog.clear();
		assertTrue(shows(" No packets captured yet\n"));
	}

	@Test
	void searchMatchesTheShownTextInAnyCase() {
		Main.run(client, "type s->c");
		assertTrue(shows(" Packets: 2 (shown 1)\n") && shows(" S->C ClientboundSystemChatPacket\n"));
	}

	@Test
	void togglesHideTheirDirection() {
		Main.run(client, "click 240 40");
		assertTrue(shows(" Inbound: Off\n") && shows(" Packets: 2 (shown 1)\n") && !shows("S->C"));
		Main.run(client, "click 320 40");
		assertTrue(shows(" Outbound: Off\n") && shows(" Packets: 2 (shown 0)\n"));
	}

	@Test
	void clearEmptiesTheLog() {
		Main.run(client, "click 770 10");
		assertEquals(0, PacketLog.size());
	}

	@Test
	void infoPanelOnlyFromWidth900() {
		assertFalse(shows("Packet Info"));
		// The default width is 854, below 900, and width is fixed when a Minecraft is built, so a
		// new client is needed.
		client = Main.start("--width", "900");
		Main.run(client, "key R");
		assertTrue(shows(" Packet Info\n"));
	}

	@Test
	void modMenuOpensTheViewerAndClosingReturnsToMods() {
		Main.run(client, "modmenu");
		assertInstanceOf(PacketToolScreen.class, client.screen);
		Main.run(client, "key ESCAPE");
		assertFalse(client.screen == null || client.screen instanceof PacketToolScreen);
	}
}
