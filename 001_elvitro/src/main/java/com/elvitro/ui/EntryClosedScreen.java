/*
 * Shows a centred title, a wrapped message and one button below them that reopens the parent
 * screen. init wraps the message and places the button, and render recomputes the same vertical
 * layout from the wrapped lines, so text and button stay aligned.
 */
package com.elvitro.ui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * 入場閉鎖案内画面。タイトルと折り返したメッセージ、閉じるボタンを中央に表示し、
 * 閉じると元の画面へ戻る。
 */
public final class EntryClosedScreen extends Screen {

	private static final int TEXT_COLOR = 0xFFFFFFFF;
	private static final int MAX_TEXT_WIDTH = 260;
	private static final int BUTTON_WIDTH = 200;
	private static final int BUTTON_HEIGHT = 20;
	private static final int LINE_HEIGHT = 10;

	private final Screen parent;
	private final Component message;
	private final Component done;
	/**
	 * Stays empty until init runs, so a render before init draws only the title.
	 */
	private List<FormattedCharSequence> wrapped = List.of();

	public EntryClosedScreen(Screen parent, Component title, Component message, Component done) {
		super(title);
		this.parent = parent;
		this.message = message;
		this.done = done;
	}

	@Override
	protected void init() {
		// The wrap width is 260 or the screen width minus 40, whichever is smaller; for example, a
		// width of 200 wraps at 160.
		wrapped = this.font.split(message, Math.min(MAX_TEXT_WIDTH, width - 40));
		int textHeight = textHeight();
		// Vertically centres the text block, a 12-pixel gap and the button. With a height of 240
		// and two wrapped lines, textHeight is 36, top is (240-36-12-20)/2 = 86 and the button
		// sits at y 134.
		int top = (height - textHeight - 12 - BUTTON_HEIGHT) / 2;
		addRenderableWidget(
			Button.builder(done, button -> onClose())
				.bounds(width / 2 - BUTTON_WIDTH / 2, top + textHeight + 12, BUTTON_WIDTH, BUTTON_HEIGHT)
				.build()
		);
	}

	private int textHeight() {
		// title line + gap + wrapped message lines.
		return LINE_HEIGHT + 6 + wrapped.size() * LINE_HEIGHT;
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		int textHeight = textHeight();
		// This must match the formula in init so the text ends 12 pixels above the button.
		int top = (height - textHeight - 12 - BUTTON_HEIGHT) / 2;
		graphics.drawString(this.font, title, (width - this.font.width(title)) / 2, top, TEXT_COLOR, true);
		int y = top + LINE_HEIGHT + 6;
		for (FormattedCharSequence line : wrapped) {
			graphics.drawString(this.font, line, (width - this.font.width(line)) / 2, y, TEXT_COLOR, false);
			y += LINE_HEIGHT;
		}
	}

	@Override
	public void onClose() {
		// 元の画面へ戻す（{@link Screens} 経由でメインスレッドに載せる）。
		if (this.minecraft != null) {
			Screens.open(this.parent);
		}
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps the game running while this screen is shown.
		return false;
	}
}
