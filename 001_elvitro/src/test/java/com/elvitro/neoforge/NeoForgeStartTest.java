/*
 * Runs the NeoForge start end to end in one test. The constructor wires handlers onto a fresh mod
 * bus, payload registration is posted, and a one-option config is registered. Login sync, tick
 * reload and the mod list's config screen are then driven through the NeoForge event bus. The
 * order matters: payload handlers and the config exist before the op logs in. The counter shows
 * how many times the server applied the config at each step.
 */
package com.elvitro.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;
import com.elvitro.net.CamelotNet;
import com.lorrenor.keenlib.config.KeenConfigScope;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.ConfigScreenHandler;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TickEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlerEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The NeoForge start's own paths, started as NeoForge starts the mod. */
class NeoForgeStartTest {

    @TempDir
    Path dir;

    @Test
    void theNeoForgeStartSyncsTicksRoutesAndOffersTheScreen() throws Exception {
        FMLPaths.CONFIGDIR.set(dir);
        // cloth_config is present so a Cloth screen can be built, and the neo container is where
        // the config screen factory is looked up below.
        ModList.get().add(new ModContainer("cloth_config"));
        ModList.get().add(new ModContainer("neo"));
        IEventBus modBus = BusBuilder.builder().build();
        new CamelotNeoForge(modBus);
        // Payload handlers are registered on the mod bus before any sync is sent.
        modBus.post(new RegisterPayloadHandlerEvent());
        CamelotConfig config = new CamelotConfig(new ConfigSchema("neo", KeenConfigScope.COMMON, "title",
                List.of(ConfigOption.switchInt("pvp", 0))));
        NeoConfigs.register(config);
        AtomicInteger applied = new AtomicInteger();
        CamelotNet.register(config, server -> applied.incrementAndGet());

        MinecraftServer server = new MinecraftServer();
        ServerPlayer op = new ServerPlayer(server, "op", 2);
        ServerGamePacketListenerImpl handler = new ServerGamePacketListenerImpl(op);
        server.getPlayerList().getPlayers().add(op);
        Minecraft.getInstance().player = new LocalPlayer("op", 2, new ClientPacketListener(handler));
        // The player has level 2, so the same player may later save from the screen.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(op));
        assertTrue(CamelotNet.isSynced("neo"), "synced on login");

        Path file = dir.resolve("neo-common.toml");
        Files.writeString(file, "pvp = 1\n");
        // A future modification time and a sleep past one second let the tick reload the file.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        Thread.sleep(1100);
        NeoForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        assertEquals(0, applied.get(), "the START phase passes");
        // The END phase reloads, applies and pushes once.
        NeoForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        assertEquals(1, applied.get());
        assertEquals(1, config.getInt("pvp"));

        Screen parent = new Screen(Component.literal("mods")) { };
        // The screen comes from the factory extension registered on the neo container, applied to
        // the client and the parent.
        ClothConfigScreen screen = (ClothConfigScreen) ModList.get().getModContainerById("neo").orElseThrow()
                .getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow()
                .screenFunction().apply(Minecraft.getInstance(), parent);
        ((AbstractConfigListEntry<Boolean>) screen.getCategories().get(0).getEntries().get(0)).setValue(false);
        // Serverbound to onServerPayload (saved, after-apply), then clientbound back to the client.
        screen.saveAll();
        // The switch set to false is saved as 0, and this one save brings the counter to 2.
        assertTrue(Files.readString(file).contains("pvp = 0"));
        assertEquals(2, applied.get());
    }
}
