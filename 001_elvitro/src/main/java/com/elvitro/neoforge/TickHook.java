/*
 * Registers a client tick listener that ticks client configs once per tick, at the END phase.
 */
package com.elvitro.neoforge;

import com.elvitro.config.CamelotConfigs;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TickEvent;

/**
 * 在客户端每个 tick 末尾驱动 client 配置。只注册一次。
 */
final class TickHook {
    private static boolean registered;

    private TickHook() {}

    static void register() {
        // The flag keeps repeated calls from adding a second listener.
        if (registered) return;
        registered = true;
        NeoForge.EVENT_BUS.addListener(TickHook::onClientTick);
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) CamelotConfigs.tickClient();
    }
}
