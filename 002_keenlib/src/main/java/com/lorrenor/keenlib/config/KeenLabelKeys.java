/*
 * Turns screen texts into the plain strings a config file stores: a translation key from a label,
 * and a comment from tooltip lines.
 */
package com.lorrenor.keenlib.config;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * 从文本取出配置文件需要的翻译键与注释。
 */
public final class KeenLabelKeys {

    private KeenLabelKeys() {
    }

    /** 可翻译文本的翻译键；其它文本返回 {@code null}。 */
    public static String keyOf(Component component) {
        // The pattern match also binds contents. A literal text or a null component yields null.
        return component != null && component.getContents() instanceof TranslatableContents contents ? contents.getKey() : null;
    }

    /** 各行文字以换行拼接；无行时返回 {@code null}。 */
    public static String commentOf(List<Component> lines) {
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        // Each line is flattened with getString, so styling is lost. The test's two tooltip lines
        // become "Sparks\nfly".
        return lines.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }
}
