/*
 * A callback that is handed the tab's output and passes it each item stack to show.
 */
package com.lorrenor.keenlib.registry;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

/**
 * 创造模式 tab 的内容：把物品逐个交给 {@code output}。
 */
@FunctionalInterface
public interface KeenTabEntries {
    void addTo(Consumer<ItemStack> output);
}
