/*
 * Stores, in KeenLib's own client config, which owners have their join notice turned off. The spec
 * is built once at class load. Reads and writes take effect only after SPEC has been registered
 * and loaded; until then isEnabled returns the caller's fallback and setEnabled does nothing.
 */
package com.lorrenor.keenlib.notice;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 入群提示偏好，存于 KeenLib 自己的客户端配置 {@code keenlib-client.toml}（关闭提示的 owner 列表）。
 * 该配置未加载时，读取返回回退值，写入不做任何事。
 */
public final class KeenNoticePreferences {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * The list names owners that are turned off, so the empty default means every notice shows.
     */
    private static final ModConfigSpec.ConfigValue<List<String>> DISABLED = BUILDER
            .comment("Mods whose join notice is turned off")
            .translation("gui.keenlib.entry.notice")
            .define("disabledNotices", List.of());
    /** KeenLib 的客户端配置，由 KeenLib 的启动注册。 */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private KeenNoticePreferences() {
    }

    public static boolean isEnabled(String owner, boolean fallback) {
        // Before loading, the start test gets true from isEnabled("plain", true) and false from
        // isEnabled("plain", false), even after setEnabled("plain", false).
        return SPEC.isLoaded() ? !DISABLED.get().contains(owner) : fallback;
    }

    public static void setEnabled(String owner, boolean enabled) {
        if (!SPEC.isLoaded()) {
            return;
        }
        // Works on a mutable copy, because the stored list may not allow changes.
        List<String> disabled = new ArrayList<>(DISABLED.get());
        // Removing first keeps each owner listed at most once: turning an owner off twice leaves
        // one entry, and turning it on drops that entry.
        disabled.remove(owner);
        if (!enabled) {
            disabled.add(owner);
        }
        DISABLED.set(disabled);
        // Saves at once, so the file shows disabledNotices = ["biz"] right after the test's button
        // press.
        SPEC.save();
    }
}
