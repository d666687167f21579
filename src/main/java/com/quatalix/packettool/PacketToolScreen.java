/*
 * Screen that lists logged packets, with a search field, inbound and outbound toggles, and Clear
 * and Export buttons. Each frame takes a fresh snapshot from PacketLog, filters it by the search
 * text and toggles, clamps the scroll offset and draws only rows inside the visible band. Windows
 * at least 900 px wide also get a static reference panel on the right. Vertical layout follows
 * from constants: the search row at y 34, the info lines at 56, and the list at 76, or 88 while an
 * export status is shown. Export writes the last server's filtered entries to a timestamped text
 * file under the game directory.
 */
package com.quatalix.packettool;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public class PacketToolScreen extends Screen {
	private static final int PADDING = 8;
	private static final int LINE_HEIGHT = 10;
	private static final int SEARCH_HEIGHT = 16;
	private static final int HEADER_HEIGHT = 20;
	private static final int ROW_GAP = 6;
	/**
	 * Pixel offset into the filtered list, clamped on every frame and on every scroll.
	 */
	private int scroll;
	private boolean showInbound = true;
	private boolean showOutbound = true;
	private EditBox searchField;
	private Button inboundButton;
	private Button outboundButton;
	private final Screen parent;
	/**
	 * The last export message; it is null when there is none or once its 5-second window has
	 * passed.
	 */
	private String exportStatus;
	private int exportStatusColor = 0xFF55FF55;
	private long exportStatusUntil;

	public PacketToolScreen() {
		this(null);
	}

	public PacketToolScreen(Screen parent) {
		super(Component.translatable("screen.packettool.title"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		int buttonWidth = 80;
		// Buttons sit at the top right: at width 400, Clear starts at x 312 and Export at x 226.
		int clearX = this.width - buttonWidth - PADDING;
		int exportX = clearX - buttonWidth - 6;
		this.addRenderableWidget(Button.builder(Component.translatable("screen.packettool.export"), button -> exportEntries())
				.bounds(exportX, PADDING, buttonWidth, HEADER_HEIGHT)
				.build());
		this.addRenderableWidget(Button.builder(Component.translatable("screen.packettool.clear"), button -> PacketLog.clear())
				.bounds(clearX, PADDING, buttonWidth, HEADER_HEIGHT)
				.build());
		int searchY = getSearchY();
		// The width minus 184, clamped between 120 and 220: a width of 400 gives 216, and 300
		// gives 116, raised to 120.
		int searchWidth = Mth.clamp(this.width - PADDING * 3 - 160, 120, 220);
		this.searchField = new EditBox(this.font, PADDING, searchY, searchWidth, SEARCH_HEIGHT, Component.translatable("screen.packettool.search"));
		this.searchField.setHint(Component.translatable("screen.packettool.search"));
		this.searchField.setMaxLength(64);
		// Any edit resets the scroll so the newly filtered list shows from its top.
		this.searchField.setResponder(value -> this.scroll = 0);
		// While focus is in the field, R types into it instead of closing the screen.
		this.searchField.setFocused(true);
		this.addRenderableWidget(this.searchField);
		this.setInitialFocus(this.searchField);

		int toggleX = PADDING + searchWidth + PADDING;
		int toggleWidth = 75;
		// Each toggle flips its flag and relabels itself; the list picks up the change on the next
		// frame's filter pass.
		this.inboundButton = this.addRenderableWidget(Button.builder(filterLabel("screen.packettool.filter.inbound", this.showInbound), button -> {
			this.showInbound = !this.showInbound;
			button.setMessage(filterLabel("screen.packettool.filter.inbound", this.showInbound));
		})
				.bounds(toggleX, searchY, toggleWidth, SEARCH_HEIGHT)
				.build());
		this.outboundButton = this.addRenderableWidget(Button.builder(filterLabel("screen.packettool.filter.outbound", this.showOutbound), button -> {
			this.showOutbound = !this.showOutbound;
			button.setMessage(filterLabel("screen.packettool.filter.outbound", this.showOutbound));
		})
				.bounds(toggleX + toggleWidth + 6, searchY, toggleWidth, SEARCH_HEIGHT)
				.build());
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		// Opaque backdrop; nothing else paints underneath because extractBackground is empty.
		context.fill(0, 0, this.width, this.height, 0xFF0F0F12);
		int infoWidth = getInfoPanelWidth();
		int listRight = getListRight(infoWidth);
		int startY = getListStartY();
		drawPanels(context, startY, listRight, infoWidth);
		context.text(this.font, this.title, PADDING, PADDING, 0xFFFFFFFF, true);

		// A fresh snapshot each frame keeps the list live and avoids holding the log's lock while
		// drawing.
		List<PacketEntry> entries = filterEntries(PacketLog.snapshot());
		int infoY = getInfoY();
		// The total counts every logged entry, and the shown count is what passes the filters.
		context.text(this.font, Component.literal("Packets: " + PacketLog.size() + " (shown " + entries.size() + ")"), PADDING, infoY, 0xFFAAAAAA, true);
		context.text(this.font, Component.translatable("screen.packettool.help"), PADDING, infoY + LINE_HEIGHT, 0xFF777777, true);
		if (isExportStatusVisible()) {
			context.text(this.font, this.exportStatus, PADDING, infoY + LINE_HEIGHT * 2, this.exportStatusColor, true);
		}

		int visibleHeight = this.height - startY - PADDING;
		int totalHeight = entries.size() * LINE_HEIGHT;
		// For example, height 240 with the list starting at 76 leaves 156 px visible; 30 entries
		// take 300 px, so maxScroll is 144.
		int maxScroll = Math.max(0, totalHeight - visibleHeight);
		// Clamping again here pulls the offset back when the list shrinks after Clear or a filter
		// change.
		this.scroll = Mth.clamp(this.scroll, 0, maxScroll);

		int y = startY - this.scroll;
		int index = 0;
		for (PacketEntry entry : entries) {
			// Only rows that touch the visible band are drawn; the others just advance y.
			if (y + LINE_HEIGHT >= startY && y <= startY + visibleHeight) {
				// Parity uses the index in the filtered list, so each stripe stays with its row
				// while scrolling.
				if ((index & 1) == 0) {
					context.fill(PADDING - 2, y - 1, listRight + 2, y + LINE_HEIGHT - 1, 0x22000000);
				}
				context.text(this.font, entry.displayText(), PADDING, y, entry.direction().color(), true);
			}
			y += LINE_HEIGHT;
			index++;
		}

		if (entries.isEmpty()) {
			context.text(this.font, "No packets captured yet", PADDING, startY, 0xFFBBBBBB, true);
		}

		if (infoWidth > 0) {
			renderInfoPanel(context, listRight + PADDING, infoWidth);
		}
		// Widgets are drawn after the list and panels, so they appear on top of them.
		super.extractRenderState(context, mouseX, mouseY, delta);
	}

	/**
	 * Left empty because extractRenderState paints its own opaque backdrop.
	 */
	@Override
	public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// Falls back to horizontal input when there is no vertical amount.
		double amount = verticalAmount != 0 ? verticalAmount : horizontalAmount;
		int startY = getListStartY();
		int visibleHeight = this.height - startY - PADDING;
		int totalHeight = filterEntries(PacketLog.snapshot()).size() * LINE_HEIGHT;
		int maxScroll = Math.max(0, totalHeight - visibleHeight);
		// One notch moves three lines (30 px); positive amounts scroll toward the top.
		this.scroll = Mth.clamp(this.scroll - (int) (amount * LINE_HEIGHT * 3), 0, maxScroll);
		return true;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// The search field handles the click first, so it can take focus or move its cursor.
		if (this.searchField != null && this.searchField.mouseClicked(event, doubleClick)) {
			return true;
		}
		return super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// R closes the screen only while the search field lacks focus, so the field can take the
		// letter.
		if (event.key() == InputConstants.KEY_R && (this.searchField == null || !this.searchField.isFocused())) {
			onClose();
			return true;
		}
		// The field gets the remaining keys before the screen's default handling.
		if (this.searchField != null && this.searchField.keyPressed(event)) {
			return true;
		}
		return super.keyPressed(event);
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		if (this.searchField != null && this.searchField.charTyped(event)) {
			return true;
		}
		return super.charTyped(event);
	}

	@Override
	public boolean isPauseScreen() {
		// The game keeps running while the screen is open, so the list keeps updating.
		return false;
	}

	@Override
	public void onClose() {
		if (this.minecraft != null) {
			// Restores the parent; the keybind path passes null, so closing returns to the game.
			this.minecraft.setScreen(this.parent);
		}
	}

	private void exportEntries() {
		if (this.minecraft == null) {
			setExportStatus("Export failed: no client", 0xFFFF5555);
			return;
		}
		// Export needs a stored server address, because both the file name and the entry filter
		// depend on it.
		String server = PacketLog.getLastServer();
		if (server == null || server.isBlank()) {
			setExportStatus("Export failed: no server", 0xFFFF5555);
			return;
		}
		// Keeps only that server's entries, then applies the current search and direction toggles,
		// so the file matches the visible list for that server.
		List<PacketEntry> entries = filterEntriesForServer(PacketLog.snapshot(), server);
		Path exportDir = this.minecraft.gameDirectory.toPath().resolve("packettool").resolve("exports");
		String stamp = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss").format(LocalDateTime.now());
		// For example, host:25565 becomes host_25565, followed by the bracketed yyyyMMdd-HHmmss
		// stamp and .txt.
		String fileName = sanitizeFilename(server) + "[" + stamp + "].txt";
		Path file = exportDir.resolve(fileName);
		try {
			Files.createDirectories(exportDir);
			// CREATE with TRUNCATE_EXISTING overwrites any file exported for the same server
			// within the same second.
			try (BufferedWriter writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8,
					StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
				for (PacketEntry entry : entries) {
					writer.write(entry.displayText());
					writer.newLine();
				}
			}
			setExportStatus("Exported " + entries.size() + " packets for " + server + " to " + file.getFileName(), 0xFF55FF55);
		} catch (IOException e) {
			// Only an IOException is reported in the status line; other exceptions propagate.
			setExportStatus("Export failed: " + e.getMessage(), 0xFFFF5555);
		}
	}

	private void setExportStatus(String message, int color) {
		this.exportStatus = message;
		this.exportStatusColor = color;
		// The message stays visible for 5000 ms after this call.
		this.exportStatusUntil = System.currentTimeMillis() + 5000;
	}

	private boolean isExportStatusVisible() {
		if (this.exportStatus == null) {
			return false;
		}
		// An expired status is cleared here, so this check has a side effect; once it turns false,
		// the list start moves back up 12 px.
		if (System.currentTimeMillis() > this.exportStatusUntil) {
			this.exportStatus = null;
			return false;
		}
		return true;
	}

	private List<PacketEntry> filterEntriesForServer(List<PacketEntry> entries, String server) {
		// A null or blank server skips the server match and applies only the search and the
		// toggles.
		if (server == null || server.isBlank()) {
			return filterEntries(entries);
		}
		List<PacketEntry> filtered = new ArrayList<>();
		for (PacketEntry entry : entries) {
			if (!server.equals(entry.server())) {
				continue;
			}
			filtered.add(entry);
		}
		return filterEntries(filtered);
	}

	private static String sanitizeFilename(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Control characters and the characters Windows rejects in file names become
			// underscores.
			if (c <= 0x1F || c == '<' || c == '>' || c == ':' || c == '"' || c == '/' || c == '\\' || c == '|' || c == '?' || c == '*') {
				sb.append('_');
			} else {
				sb.append(c);
			}
		}
		String sanitized = sb.toString().trim();
		// Trailing dots are stripped with trimming after each one: "a. ." becomes "a. ", trimmed
		// to "a.", then "a".
		while (sanitized.endsWith(".")) {
			sanitized = sanitized.substring(0, sanitized.length() - 1).trim();
		}
		// A value made only of dots or spaces falls back to the name server.
		return sanitized.isEmpty() ? "server" : sanitized;
	}

	private List<PacketEntry> filterEntries(List<PacketEntry> entries) {
		// Lowercasing both sides with Locale.ROOT makes the match case-insensitive, and it
		// searches the time and direction label too, so c->s finds outbound rows.
		String query = this.searchField == null ? "" : this.searchField.getValue().trim().toLowerCase(Locale.ROOT);
		// With no filter active, the input list is returned as is rather than copied.
		if (query.isEmpty() && this.showInbound && this.showOutbound) {
			return entries;
		}
		List<PacketEntry> filtered = new ArrayList<>();
		for (PacketEntry entry : entries) {
			if (!this.showInbound && entry.direction() == PacketEntry.Direction.INBOUND) {
				continue;
			}
			if (!this.showOutbound && entry.direction() == PacketEntry.Direction.OUTBOUND) {
				continue;
			}
			if (!query.isEmpty() && !entry.displayText().toLowerCase(Locale.ROOT).contains(query)) {
				continue;
			}
			filtered.add(entry);
		}
		return filtered;
	}

	private Component filterLabel(String key, boolean enabled) {
		// The on or off text is passed as an argument to the filter's translation key.
		return Component.translatable(key, enabled ? Component.translatable("screen.packettool.filter.on") : Component.translatable("screen.packettool.filter.off"));
	}

	private void drawPanels(GuiGraphicsExtractor context, int startY, int listRight, int infoWidth) {
		int left = Math.max(0, PADDING - 4);
		int right = Math.min(this.width, listRight + 4);
		int top = Math.max(0, PADDING - 4);
		// Kept at least one pixel below top, so the header fill is never inverted.
		int headerBottom = Math.max(top + 1, startY - 4);
		// This equals the height minus 4, so the panels reach 4 px past the padding on each side.
		int bottom = Math.min(this.height, this.height - PADDING + 4);
		context.fill(left, top, right, headerBottom, 0xFF121217);
		context.fill(left, headerBottom, right, bottom, 0xFF16161C);

		if (infoWidth > 0) {
			int infoLeft = listRight + PADDING;
			int infoRight = Math.min(this.width, this.width - PADDING + 4);
			// Skips the info fills when the computed panel would have no width.
			if (infoRight > infoLeft) {
				context.fill(infoLeft, top, infoRight, headerBottom, 0xFF13131A);
				context.fill(infoLeft, headerBottom, infoRight, bottom, 0xFF1A1A22);
			}
		}
	}

	private int getSearchY() {
		return HEADER_HEIGHT + PADDING + ROW_GAP;
	}

	private int getInfoY() {
		return getSearchY() + SEARCH_HEIGHT + ROW_GAP;
	}

	private int getListStartY() {
		int start = getInfoY() + HEADER_HEIGHT;
		if (isExportStatusVisible()) {
			start += LINE_HEIGHT + 2;
		}
		return start;
	}

	private int getInfoPanelWidth() {
		// Below 900 px there is no info panel; otherwise it takes a third of the width up to 320,
		// so 1200 gives 320 and 900 gives 300.
		if (this.width < 900) {
			return 0;
		}
		return Math.min(320, this.width / 3);
	}

	private int getListRight(int infoWidth) {
		// For example, width 1200 with a 320 px panel gives 1192 minus 328, so the list ends at
		// 864.
		int right = this.width - PADDING;
		if (infoWidth > 0) {
			right -= infoWidth + PADDING;
		}
		return right;
	}

	private void renderInfoPanel(GuiGraphicsExtractor context, int infoLeft, int infoWidth) {
		int x = infoLeft + PADDING;
		// Each draw helper returns the y at which the next block begins.
		int y = PADDING + 6;
		int maxWidth = Math.max(120, infoWidth - PADDING * 2);

		y = drawSectionTitle(context, x, y, "Packet Info");
		y = drawSection(context, x, y, maxWidth,
				"Packet Flow",
				"Keep Alive packets check the connection. If the client doesn't respond, it times out."
		);
		y = drawSection(context, x, y, maxWidth,
				"Data Types",
				"Booleans, Bytes, Shorts, Integers, Longs, Floats, Strings, VarInt, UUID, Position, NBT."
		);
		y = drawSection(context, x, y, maxWidth,
				"Key Packet States",
				"Handshaking: initial connection; choose login or status.",
				"Status: server list ping (MOTD, player count, favicon).",
				"Login: authentication, encryption, success/disconnect.",
				"Play: normal gameplay packets."
		);
		drawSection(context, x, y, maxWidth,
				"Common Packet Types (Play)",
				"S->C: Keep Alive, Chunk Data, Entity updates.",
				"C->S: Keep Alive Response, Player Move, Interaction."
		);
	}

	private int drawSectionTitle(GuiGraphicsExtractor context, int x, int y, String title) {
		context.text(this.font, title, x, y, 0xFFFFFFFF, true);
		// The title takes one line plus 4 px before the first section.
		return y + LINE_HEIGHT + 4;
	}

	private int drawSection(GuiGraphicsExtractor context, int x, int y, int maxWidth, String title, String... lines) {
		context.text(this.font, title, x, y, 0xFFC9C9D6, true);
		y += LINE_HEIGHT + 2;
		for (String line : lines) {
			y = drawWrapped(context, x, y, maxWidth, "* " + line, 0xFFB0B0C0);
		}
		// Adds a 6 px gap before the next section.
		return y + 6;
	}

	private int drawWrapped(GuiGraphicsExtractor context, int x, int y, int maxWidth, String text, int color) {
		// font.split wraps the text to maxWidth, and each wrapped line advances y by LINE_HEIGHT.
		for (FormattedCharSequence line : this.font.split(Component.literal(text), maxWidth)) {
			context.text(this.font, line, x, y, color, true);
			y += LINE_HEIGHT;
		}
		return y;
	}
}
