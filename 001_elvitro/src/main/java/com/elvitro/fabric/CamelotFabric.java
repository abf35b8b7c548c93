/*
 * Sets up the Fabric side of Camelot at mod init. It installs the Fabric packet sender and the
 * loaded-mod check, then registers the server payload receiver. Each joining player gets a config
 * sync and a notice through two join handlers, and configs are ticked once at the end of every
 * server tick.
 */
package com.elvitro.fabric;

import com.elvitro.Camelot;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.net.CamelotNet;
import com.elvitro.platform.ModPresence;
import com.lorrenor.keenlib.notice.KeenNoticeApi;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class CamelotFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // The sender and the mod check are installed before any event handler is registered, so
        // they are in place before the first join can fire.
        CamelotNet.setSender(new FabricNet());
        ModPresence.use(FabricLoader.getInstance()::isModLoaded);
        FabricNet.registerCommon();

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                CamelotNet.syncTo(handler.player));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> KeenNoticeApi.show(handler.player));

        ServerTickEvents.END_SERVER_TICK.register(CamelotConfigs::tick);

        Camelot.LOG.info("Camelot loaded (Fabric)");
    }
}
