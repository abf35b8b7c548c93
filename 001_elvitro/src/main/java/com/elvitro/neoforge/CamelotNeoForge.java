/*
 * Boots the mod on NeoForge: plugs the NeoForge sender into CamelotNet and the mod-list lookup
 * into ModPresence, registers the payload channel on the mod bus, and hooks login and server-tick
 * handlers on the game bus. Clients additionally get the client tick hook.
 */
package com.elvitro.neoforge;

import com.elvitro.Camelot;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.net.CamelotNet;
import com.elvitro.platform.ModPresence;
import com.lorrenor.keenlib.notice.KeenNoticeApi;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TickEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Camelot 的 NeoForge 端入口。玩家登录时把同步配置推给他，
 * 并在 server tick 末尾驱动配置；同步包由 {@link NeoForgeNet} 发送。
 */
@Mod("camelot")
public final class CamelotNeoForge {

    public CamelotNeoForge(IEventBus modBus) {
        // Installed first so logins find a sender; CamelotNet's sync calls do nothing while it is
        // null.
        CamelotNet.setSender(new NeoForgeNet());
        ModPresence.use(ModList.get()::isLoaded);
        modBus.addListener(NeoForgeNet::registerPayloads);

        NeoForge.EVENT_BUS.addListener(CamelotNeoForge::onPlayerLogin);
        NeoForge.EVENT_BUS.addListener(CamelotNeoForge::onServerTick);

        if (FMLEnvironment.dist.isClient()) {
            TickHook.register();
        }
        Camelot.LOG.info("Camelot loaded (NeoForge)");
    }

    private static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CamelotNet.syncTo(player);
            KeenNoticeApi.show(player);
        }
    }

    private static void onServerTick(TickEvent.ServerTickEvent event) {
        // The server tick event fires in both START and END phases; filtering keeps configs ticked
        // once per server tick.
        if (event.phase == TickEvent.Phase.END) {
            CamelotConfigs.tick(event.getServer());
        }
    }
}
