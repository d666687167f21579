/*
 * Checks export in a JUnit temp game folder: with no server it fails and makes no folder, and
 * after two connections it writes one row for the last server.
 */
package com.quatalix.packettool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

class ExportTest {
	@Test
	void exportsTheShownRowsOfTheLastServer(@TempDir Path gameDir) throws Exception {
		Minecraft client = Main.start("--gameDir", gameDir.toString());
		Path exports = gameDir.resolve("packettool/exports");
		Main.run(client, "key R");
		Main.run(client, "click 690 10");
		assertTrue(Main.run(client, "show").contains(" Export failed: no server\n"));
		assertFalse(Files.exists(exports));

		// Chat x goes to server other, and the click at 240 40 turns inbound rows off, so the
		// export click at 690 10 is expected to hold only outbound rows of a<b>:c..
		for (String command : new String[] {"connect other", "chat x", "tick", "connect a<b>:c..", "tick", "chat y", "click 240 40", "click 690 10"}) {
			Main.run(client, command);
		}
		Path file = Files.list(exports).findFirst().orElseThrow();
		// The address a<b>:c.. becomes a_b__c: <, > and : each turn into an underscore and the
		// trailing dots go, followed by a bracketed date and time.
		assertTrue(file.getFileName().toString().matches("a_b__c\\[\\d{8}-\\d{6}]\\.txt"), file.toString());
		assertEquals(1, Files.readAllLines(file).size());
		assertTrue(Files.readAllLines(file).get(0).endsWith(" C->S ServerboundChatPacket"));
		assertTrue(Main.run(client, "show").contains(" Exported 1 packets for a<b>:c.. to " + file.getFileName()));
	}
}
