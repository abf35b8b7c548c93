/*
 * Runs the example as one scripted process. It marks the needed mod ids as loaded, starts the
 * entrypoints listed in fabric.mod.json, and registers the consumer mod. It then plays a join, two
 * ticks, a disk edit, a screen edit and a leave, and finally hands over to KeenSteps. The order
 * matters: configs must be registered before the join so the join can sync them, and the gate
 * screen only appears once leave has cleared the session.
 */
package example;

import com.elvitro.notice.JoinNotice;
import com.elvitro.fabric.FabricConfigs;
import com.elvitro.net.CamelotNet;
import com.elvitro.ui.ConfigScreens;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/**
 * Does the Fabric host's part: loads the program's entrypoints from fabric.mod.json, plays the consumer mod,
 * then a short singleplayer session in one process. Argument: the config folder (a fresh one when none).
 */
public final class FabricHost {

    private FabricHost() {
    }

    public static void main(String[] args) throws Exception {
        Path dir = ConsumerMod.configDir(args);
        FabricLoader loader = FabricLoader.getInstance();
        loader.setConfigDir(dir);
        // All four ids count as loaded before any entrypoint runs, so code that checks isModLoaded
        // takes its port and Cloth paths.
        for (String mod : new String[] {"camelot", "cloth-config", "forgeconfigapiport", ConsumerMod.ID}) {
            loader.addMod(mod);
        }
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = new MinecraftServer();

        ConsumerMod.step("Fabric starts the mod from fabric.mod.json, config folder " + dir);
        JsonObject mod;
        // If the resource is absent, getResourceAsStream returns null and the reader constructor
        // throws NullPointerException.
        try (var reader = new InputStreamReader(FabricHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        System.out.println("  mod " + mod.get("id").getAsString() + ", mixin configs " + mod.get("mixins")
                + " (not applied: no Mixin service runs here)");
        // Main entrypoints run before client ones, and each class is built with its no-argument
        // constructor.
        for (JsonElement main : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            System.out.println("  main entrypoint " + main.getAsString());
            ((ModInitializer) Class.forName(main.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            System.out.println("  client entrypoint " + entry.getAsString());
            ((ClientModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }

        ConsumerMod.step("The consumer mod registers its configs, a gate and a join notice");
        // Checked before registering, so the print below can report on an older file that
        // registering imports.
        boolean older = Files.exists(dir.resolve(ConsumerMod.ID + ".toml"));
        FabricConfigs.register(ConsumerMod.COMMON, ConsumerMod.CLIENT);
        if (older) {
            System.out.println("  the older " + ConsumerMod.ID + ".toml was imported; still there: "
                    + Files.exists(dir.resolve(ConsumerMod.ID + ".toml")));
        }
        // ConsumerMod.afterApply is passed as the hook that prints values after they are applied.
        CamelotNet.register(ConsumerMod.COMMON, ConsumerMod::afterApply);
        // The config screen is closed while the client is in no world.
        ConfigScreens.registerGate(ConsumerMod.ID, parent -> client.getConnection() != null ? null
                : ConfigScreens.entryClosed(parent, Component.literal("Knights"),
                        Component.literal("The knights' settings open once you are in a world."), Component.literal("Done")));
        // On join, the welcome notice is shown according to the COMMON "welcome" option.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, joined) ->
                JoinNotice.show(handler.player, ConsumerMod.COMMON, "welcome", "chat.knights.welcome"));
        ConsumerMod.printFile(dir.resolve(ConsumerMod.COMMON.schema().fileName()));
        ConsumerMod.printFile(dir.resolve(ConsumerMod.CLIENT.schema().fileName()));

        ConsumerMod.step("An op joins");
        ServerGamePacketListenerImpl handler = ConsumerMod.join(server, "Arthur");
        // Fires the join event by hand with an empty sender, which runs every join listener,
        // including the welcome notice.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, new PacketSender() { }, server);
        // Reports whether the join synced the COMMON values to the client.
        System.out.println("  client synced: " + CamelotNet.isSynced(ConsumerMod.ID));
        ConsumerMod.printValues("client");
        handler.player.chat.forEach(line -> System.out.println("  chat: " + line.getString()));

        ConsumerMod.step("Server and client ticks");
        // Both ticks run with nothing changed, to show that a tick alone pushes nothing.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        System.out.println("  nothing changed on disk, nothing pushed");

        ConsumerMod.step("The COMMON file is edited on disk; the next server tick picks it up and pushes it");
        // The file is edited first; then one server tick is enough for the change to reach the
        // client.
        ConsumerMod.editCommonFile(dir);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        ConsumerMod.printValues("client");

        ConsumerMod.step("The op opens the config screen through ConfigScreens, edits and saves");
        // The player is still connected, so the gate lets the Cloth screen through.
        client.setScreen(ConfigScreens.create(ConsumerMod.ID, ConsumerMod.MOD_LIST));
        ConsumerMod.editAndSave(client.screen);
        ConsumerMod.printFile(dir.resolve(ConsumerMod.COMMON.schema().fileName()));

        ConsumerMod.step("The op leaves; the gate's screen opens instead, and Done returns to the parent");
        // After leave the client has no session, so the same create call now gets the gate's
        // screen.
        ConsumerMod.leave(server);
        client.setScreen(ConfigScreens.create(ConsumerMod.ID, ConsumerMod.MOD_LIST));
        GuiGraphics graphics = new GuiGraphics();
        // Renders into a GuiGraphics that records what is drawn, so the lines can be printed
        // below.
        client.screen.render(graphics, 0, 0, 0);
        System.out.println("  " + client.screen.getClass().getSimpleName() + " shows:");
        graphics.drawn.forEach(line -> System.out.println("    " + line));
        ((Button) client.screen.children().get(0)).onPress();
        // Compares by identity with MOD_LIST to confirm that Done returned to the parent.
        System.out.println("  after Done: " + (client.screen == ConsumerMod.MOD_LIST ? "back on the parent screen" : client.screen));

        // KeenSteps continues with the same folder and server.
        KeenSteps.run(dir, server);
    }
}
