/*
 * Opens a screen by queueing setScreen through Minecraft.execute, so callers on any thread get the
 * switch on the client thread.
 */
package com.elvitro.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * 画面を開く補助。呼び出し元のスレッドによらず {@link Minecraft#execute(Runnable)} に載せて
 * {@code setScreen} を行う。
 */
public final class Screens {

	private Screens() {
	}

	public static void open(Screen screen) {
		Minecraft mc = Minecraft.getInstance();
		mc.execute(() -> mc.setScreen(screen));
	}
}
