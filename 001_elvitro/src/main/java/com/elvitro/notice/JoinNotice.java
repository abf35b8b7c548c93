/*
 * Sends a player one translated system chat message when the named config flag is true; a null
 * player or a false flag sends nothing, and the player is checked before the config is read.
 */
package com.elvitro.notice;

import com.elvitro.config.CamelotConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** 接続時チャットメッセージの定型（フラグ→{@code sendSystemMessage}）。 */
public final class JoinNotice {

	private JoinNotice() {
	}

	/**
	 * フラグが true ならメッセージを送る。
	 *
	 * @param messageKey 翻訳キー
	 */
	public static void show(Player player, CamelotConfig config, String toggleKey, String messageKey) {
		if (player == null || !config.getBool(toggleKey)) {
			return;
		}
		player.sendSystemMessage(Component.translatable(messageKey));
	}
}
