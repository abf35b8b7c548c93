/*
 * Short factories for chat components: a translatable text with a fallback string, and a literal
 * text.
 */
package com.lorrenor.keenlib.text;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * 文本构造。
 */
public final class KeenText {

    private KeenText() {
    }

    /** 可翻译文本；缺译文时显示 {@code fallback}。 */
    public static MutableComponent trans(String key, String fallback) {
        // The start test's category title renders as its fallback "Squad" when no translation is
        // loaded.
        return Component.translatableWithFallback(key, fallback);
    }

    public static MutableComponent literal(String text) {
        return Component.literal(text);
    }
}
