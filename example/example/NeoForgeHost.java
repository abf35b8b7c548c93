/*
 * Plays NeoForge's loader part and then a short session in one process, over the config folder
 * given as the argument. main first points FMLPaths at that folder and adds containers for
 * camelot, cloth_config and the consumer mod. It then builds a mod bus, constructs CamelotNeoForge
 * with it and posts payload registration on it. After that the consumer mod registers its configs
 * and network, and a player logs in through the game bus. A disk edit then meets one START and one
 * END tick of both server and client. Last, the config screen comes from the consumer's
 * ConfigScreenFactory extension for an edit and a save. The screen lookup works only because the
 * consumer's container was added at the start.
 */
package example;

import com.elvitro.neoforge.CamelotNeoForge;
import com.elvitro.neoforge.NeoConfigs;
import com.elvitro.net.CamelotNet;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.ConfigScreenHandler;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TickEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlerEvent;

/**
 * Does NeoForge's part: builds the mod bus, constructs the @Mod class with it, posts the payload registration,
 * plays the consumer mod, then a short singleplayer session in one process. Argument: the config folder.
 */
public final class NeoForgeHost {

    private NeoForgeHost() {
    }

    public static void main(String[] args) throws Exception {
        Path dir = ConsumerMod.configDir(args);
        // Set before the mod is constructed or any config is registered, so anything that resolves
        // FMLPaths.CONFIGDIR after this gets dir.
        FMLPaths.CONFIGDIR.set(dir);
        // Adds one container per id; the getModContainerById lookup at the screen step finds only
        // containers added here.
        for (String mod : new String[] {"camelot", "cloth_config", ConsumerMod.ID}) {
            ModList.get().add(new ModContainer(mod));
        }
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = new MinecraftServer();

        // The printed id is read from CamelotNeoForge's @Mod annotation, so the output follows the
        // annotation itself.
        ConsumerMod.step("NeoForge constructs @Mod(\"" + CamelotNeoForge.class.getAnnotation(Mod.class).value()
                + "\") with the mod bus, config folder " + dir);
        IEventBus modBus = BusBuilder.builder().build();
        // The class is constructed with the mod bus as a @Mod class receives it. The payload event
        // is posted after construction, so whatever the constructor registered on modBus receives
        // it.
        new CamelotNeoForge(modBus);
        modBus.post(new RegisterPayloadHandlerEvent());
        System.out.println("  payloads registered on the mod bus");

        ConsumerMod.step("The consumer mod registers its configs");
        NeoConfigs.register(ConsumerMod.COMMON, ConsumerMod.CLIENT);
        // Only COMMON is handed to CamelotNet, with ConsumerMod::afterApply as its callback;
        // CLIENT goes to NeoConfigs alone.
        CamelotNet.register(ConsumerMod.COMMON, ConsumerMod::afterApply);
        // The file name comes from the COMMON schema; the same path is printed again after saving.
        ConsumerMod.printFile(dir.resolve(ConsumerMod.COMMON.schema().fileName()));

        ConsumerMod.step("An op logs in");
        ServerPlayer player = ConsumerMod.join(server, "Gawain").player;
        // The login event goes on NeoForge's game bus, not modBus; isSynced then reports the state
        // for the consumer id.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("  client synced: " + CamelotNet.isSynced(ConsumerMod.ID));
        ConsumerMod.printValues("client");

        ConsumerMod.step("The COMMON file is edited on disk; START ticks pass it by, the END server tick pushes it");
        ConsumerMod.editCommonFile(dir);
        // Phase.values() runs in declaration order, START then END. Each phase posts the server
        // tick before the client tick, so listeners that act on only one phase see both.
        for (TickEvent.Phase phase : TickEvent.Phase.values()) {
            System.out.println("  " + phase + " phase");
            NeoForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase, server));
            NeoForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase));
        }
        ConsumerMod.printValues("client");

        ConsumerMod.step("The op opens the config screen through the ConfigScreenFactory extension point, edits and saves");
        // Each orElseThrow throws NoSuchElementException: the first if no container has the
        // consumer id, the second if that container has no ConfigScreenFactory extension.
        ConfigScreenHandler.ConfigScreenFactory factory = ModList.get().getModContainerById(ConsumerMod.ID).orElseThrow()
                .getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow();
        // screenFunction gets the client and ConsumerMod.MOD_LIST as the parent; editAndSave then
        // works on whatever screen that call opened.
        client.setScreen(factory.screenFunction().apply(client, ConsumerMod.MOD_LIST));
        ConsumerMod.editAndSave(client.screen);
        ConsumerMod.printFile(dir.resolve(ConsumerMod.COMMON.schema().fileName()));
    }
}
