/*
 * Drives the Fabric entrypoints once for the whole class, then exercises Camelot's jobs through
 * them: join sync, tick reload, op-only edits, the Cloth Config screen, screen gates, the join
 * notice, enum overrides, value coercion, the network payload and import of an older file. The
 * server, the after-apply counter and the registered configs are static and shared. So every test
 * registers its own namespace and reads APPLIED as a difference from its value before the action.
 * join builds a player at a given permission level, makes it the only server player and the
 * client's local player, then fires the JOIN event that starts a sync.
 */
package com.elvitro.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.ConfigEnums;
import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;
import com.elvitro.net.CamelotNet;
import com.elvitro.net.ConfigPayload;
import com.elvitro.notice.JoinNotice;
import com.elvitro.platform.ModPresence;
import com.elvitro.ui.ConfigScreens;
import com.elvitro.ui.EntryClosedScreen;
import com.lorrenor.keenlib.config.KeenConfigScope;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Camelot's jobs as its Fabric start joins them, in one process that plays server and client. */
class FabricStartTest {

    enum Mode { SAFE, FAST }

    @TempDir
    static Path dir;
    static final MinecraftServer SERVER = new MinecraftServer();
    static final AtomicInteger APPLIED = new AtomicInteger();
    static final Screen PARENT = new Screen(Component.literal("parent")) { };

    @BeforeAll
    static void start() {
        // Config files for every test land in the class-wide temporary directory, and cloth-config
        // counts as loaded so that screens can be built.
        FabricLoader.getInstance().setConfigDir(dir);
        FabricLoader.getInstance().addMod("cloth-config");
        new CamelotFabric().onInitialize();
        new CamelotFabricClient().onInitializeClient();
    }

    /** A consumer mod's COMMON config, registered as a mod does on Fabric. */
    static CamelotConfig common(String namespace) {
        CamelotConfig config = new CamelotConfig(new ConfigSchema(namespace, KeenConfigScope.COMMON, "title", List.of(
                ConfigOption.bool("on", true), ConfigOption.switchInt("pvp", 0), ConfigOption.select("mode", Mode.SAFE),
                ConfigOption.list("names", List.of("a")), ConfigOption.bool("hidden", false).fileOnly())));
        // Registering produces the namespace-common.toml file that tests read back, and the
        // callback bumps the shared counter each time the server applies this config.
        FabricConfigs.register(config);
        CamelotNet.register(config, server -> APPLIED.incrementAndGet());
        return config;
    }

    static ServerPlayer join(int permissionLevel) {
        ServerPlayer player = new ServerPlayer(SERVER, "p", permissionLevel);
        ServerGamePacketListenerImpl handler = new ServerGamePacketListenerImpl(player);
        // Clearing first keeps the new player the only one, so a later join replaces an earlier
        // player's rights.
        SERVER.getPlayerList().getPlayers().clear();
        SERVER.getPlayerList().getPlayers().add(player);
        Minecraft.getInstance().player = new LocalPlayer("p", permissionLevel, new ClientPacketListener(handler));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, new PacketSender() { }, SERVER);
        return player;
    }

    static String file(String namespace) throws Exception {
        return Files.readString(dir.resolve(namespace + "-common.toml"));
    }

    @Test
    void joiningSyncsTheCommonConfigToTheClient() {
        common("sync");
        assertFalse(CamelotNet.isSynced("sync"));
        join(0);
        assertTrue(CamelotNet.isSynced("sync"));
    }

    @Test
    void anEditedFileIsReloadedOnTheServerTickAndPushed() throws Exception {
        CamelotConfig config = common("reload");
        join(0);
        Path file = dir.resolve("reload-common.toml");
        Files.writeString(file, file("reload").replace("pvp = 0", "pvp = 1"));
        // A future modification time plus a sleep past one second lets the tick's throttled reload
        // see the change.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        Thread.sleep(1100);
        int applied = APPLIED.get();
        // One end-of-tick event both reloads the file and pushes it, which the counter confirms.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(SERVER);
        assertEquals(1, config.getInt("pvp"));
        assertTrue(APPLIED.get() > applied);
    }

    @Test
    void anOpsEditIsAppliedSavedAndPushedAndANonOpsIsDropped() throws Exception {
        CamelotConfig config = common("edit");
        join(0);
        config.set("pvp", 1);
        int applied = APPLIED.get();
        // From a level-0 player the update is dropped, so the file keeps pvp = 0 and nothing is
        // applied.
        CamelotNet.sendUpdate(config);
        assertTrue(file("edit").contains("pvp = 0"));
        assertEquals(applied, APPLIED.get());

        // Level 2 is enough to edit, so the same update is saved and applied exactly once.
        join(2);
        CamelotNet.sendUpdate(config);
        assertTrue(file("edit").contains("pvp = 1"));
        assertEquals(applied + 1, APPLIED.get());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    void theClothScreenSavesEveryTypeAndSendsTheCommonEdit() throws Exception {
        common("screen");
        join(2);
        ClothConfigScreen screen = assertInstanceOf(ClothConfigScreen.class, ConfigScreens.create("screen", PARENT));
        List<AbstractConfigListEntry<?>> entries = screen.getCategories().get(0).getEntries();
        // Entries follow schema order and are named gui.namespace.key, and the file-only option
        // gets no entry.
        assertEquals(List.of("gui.screen.on", "gui.screen.pvp", "gui.screen.mode", "gui.screen.names"),
                entries.stream().map(entry -> entry.getFieldName().getString()).toList());
        ((AbstractConfigListEntry) entries.get(0)).setValue(false);
        ((AbstractConfigListEntry) entries.get(1)).setValue(true);
        ((AbstractConfigListEntry) entries.get(2)).setValue(Mode.FAST);
        ((AbstractConfigListEntry) entries.get(3)).setValue(List.of("b"));
        int applied = APPLIED.get();
        screen.saveAll();
        // The switch entry's true is saved as 1 and the enum as its quoted name, and one save
        // applies the config once.
        assertTrue(file("screen").contains("on = false\n\npvp = 1\n\nmode = \"FAST\"\n\nnames = [\"b\"]"), file("screen"));
        assertEquals(applied + 1, APPLIED.get());
    }

    @Test
    void withoutEditRightsTheScreenIsReadOnlyAndWithoutClothThereIsNone() throws Exception {
        common("readonly");
        join(0);
        ClothConfigScreen screen = (ClothConfigScreen) ConfigScreens.create("readonly", PARENT);
        // A level-0 player gets a read-only screen, and saving it leaves the file at its default.
        assertFalse(screen.isEditable());
        ((AbstractConfigListEntry<Boolean>) screen.getCategories().get(0).getEntries().get(0)).setValue(false);
        screen.saveAll();
        assertTrue(file("readonly").contains("on = true"));

        // With no mod reported loaded, Cloth Config counts as absent, so no screen is offered.
        ModPresence.use(id -> false);
        try {
            assertNull(ConfigScreens.create("readonly", PARENT));
        } finally {
            // The loader check goes back in a finally block because the predicate is static and
            // later tests need cloth-config seen as loaded.
            ModPresence.use(FabricLoader.getInstance()::isModLoaded);
        }
    }

    @Test
    void aGatesScreenWinsAndItsDoneReturnsToTheParent() {
        common("gate");
        // A gate that returns null lets the normal Cloth screen through.
        ConfigScreens.registerGate("gate", parent -> null);
        assertInstanceOf(ClothConfigScreen.class, ConfigScreens.create("gate", PARENT));
        ConfigScreens.registerGate("gate", parent -> ConfigScreens.entryClosed(parent, Component.literal("Closed"),
                Component.literal("word ".repeat(80).trim()), Component.literal("Done")));
        // A gate alone, with no config registered, still yields its screen from create, though
        // available reports false for it.
        ConfigScreens.registerGate("only", parent -> ConfigScreens.entryClosed(parent, null, null, null));
        assertTrue(ConfigScreens.available("gate"));
        assertFalse(ConfigScreens.available("only"));
        assertInstanceOf(EntryClosedScreen.class, ConfigScreens.create("only", PARENT));

        Minecraft client = Minecraft.getInstance();
        client.setScreen(ConfigScreens.create("gate", PARENT));
        GuiGraphics graphics = new GuiGraphics();
        client.screen.render(graphics, 0, 0, 0);
        // The Done button, the title, then the message wrapped at 260 pixels: 400 characters of 6 pixels.
        assertEquals(2 + 10, graphics.drawn.size(), graphics.drawn.toString());
        ((Button) client.screen.children().get(0)).onPress();
        // Pressing Done, the first child, sets the client screen back to the parent it was given.
        assertSame(PARENT, client.screen);
    }

    @Test
    void theJoinNoticeFollowsItsToggle() {
        CamelotConfig config = common("notice");
        ServerPlayer player = join(0);
        JoinNotice.show(player, config, "on", "chat.notice");
        config.set("on", false);
        JoinNotice.show(player, config, "on", "chat.notice.off");
        // Only the first notice reaches chat; the second is suppressed because its toggle is off.
        assertEquals(List.of("chat.notice"), player.chat.stream().map(Component::getString).toList());
    }

    @Test
    void anEnumTypeIsOverriddenPerNamespaceAndKey() {
        ConfigEnums.register("enums", "mode", Mode.class);
        // A registered type replaces the fallback only for that namespace and key, and other keys
        // get the class passed in.
        assertEquals(Mode.class, ConfigEnums.of("enums", "mode", KeenConfigScope.class));
        assertEquals(KeenConfigScope.class, ConfigEnums.of("enums", "other", KeenConfigScope.class));
    }

    @Test
    void setCoercesEachTypeAndARemoteSnapshotIsApplied() {
        CamelotConfig config = common("coerce");
        // set coerces: 0 gives false, 5 narrows to 1, the lower-case name falls back to SAFE and a
        // lone string for a list gives no items. Afterwards yes gives true and true gives 1.
        config.set("on", 0);
        config.set("pvp", 5);
        config.set("mode", "fast");
        config.set("names", "solo");
        assertEquals(List.of(false, 1, "SAFE", List.of()),
                List.of(config.getBool("on"), config.getInt("pvp"), config.getString("mode"), config.getList("names")));
        config.set("on", "yes");
        config.set("pvp", true);
        assertEquals(List.of(true, 1), List.of(config.getBool("on"), config.getInt("pvp")));

        // Remote values arrive as strings and unknown keys are ignored. The snapshot lists every
        // option as text, including the file-only one, with list items joined by line breaks.
        config.applyRemote(Map.of("pvp", "0", "mode", "FAST", "names", "x\ny", "unknown", "1"));
        assertEquals(Map.of("on", "true", "pvp", "0", "mode", "FAST", "names", "x\ny", "hidden", "false"), config.snapshot());
        // TRUE is read as on and stored as 1, NONE names no constant so mode returns to SAFE, and
        // an empty string means no items.
        config.applyRemote(Map.of("pvp", "TRUE", "mode", "NONE", "names", ""));
        assertEquals(List.of(1, "SAFE", List.of()), List.of(config.getInt("pvp"), config.getString("mode"), config.getList("names")));
    }

    @Test
    void thePayloadRoundTripsThroughItsCodec() {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("names", "é\nü");
        values.put("empty", "");
        ConfigPayload payload = new ConfigPayload("ns", values);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ConfigPayload.CODEC.encode(buf, payload);
        // Decoding gives an equal payload and leaves no unread bytes, with non-ASCII and empty
        // values included.
        assertEquals(payload, ConfigPayload.CODEC.decode(buf));
        assertEquals(0, buf.readableBytes());
        assertEquals("camelot:config", payload.type().id().toString());
    }

    @Test
    void theOlderSingleFileIsImportedAndDeleted() throws Exception {
        Files.writeString(dir.resolve("old.toml"), "pvp = 1\n");
        // Registering imports namespace.toml when the new file is missing, then deletes it.
        assertEquals(1, common("old").getInt("pvp"));
        assertFalse(Files.exists(dir.resolve("old.toml")));
    }
}
