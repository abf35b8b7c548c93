/*
 * Keeps one join-message translation key per owner mod. When a player joins, it sends each key in
 * registration order unless that owner's preference is off. Every method synchronizes on the
 * class, so registering and sending never interleave.
 */
package com.lorrenor.keenlib.notice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * 入群提示：各 mod 登记一条提示，玩家加入时按登记顺序发送偏好未关闭的提示。
 */
public final class KeenNoticeApi {

    /** owner mod id -> message translation key, in registration order. */
    private static final Map<String, String> NOTICES = new LinkedHashMap<>();

    private KeenNoticeApi() {
    }

    /** 登记提示；同一 owner 再次登记时替换旧的翻译键。 */
    public static synchronized void register(String owner, String messageKey) {
        // LinkedHashMap keeps the first insertion position, so re-registering an owner swaps only
        // the key and keeps its place in the order.
        NOTICES.put(owner, messageKey);
    }

    public static synchronized List<String> owners() {
        // Returns a copy, so callers can iterate while others register.
        return new ArrayList<>(NOTICES.keySet());
    }

    /** 向加入的玩家发送每个偏好开启的提示。 */
    public static synchronized void show(Player player) {
        if (player == null) {
            return;
        }
        NOTICES.forEach((owner, messageKey) -> {
            // The fallback true means every notice is sent while the preference config is not
            // loaded.
            if (KeenNoticePreferences.isEnabled(owner, true)) {
                player.sendSystemMessage(Component.translatable(messageKey));
            }
        });
    }
}
