/*
 * Holds the consumer mod's two config schemas and the helper steps that the example host calls in
 * order. join and leave set up and clear a player in one process. editCommonFile changes the
 * COMMON file on disk, and editAndSave drives the Cloth screen. The print helpers show files and
 * synced values. COMMON and CLIENT are static, so every step sees the same instances.
 */
package example;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;
import com.lorrenor.keenlib.config.KeenConfigScope;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** The consumer mod that both example hosts load, and the steps of the session that they share. */
final class ConsumerMod {

    static final String ID = "knights";

    enum Mode { SAFE, FAST }

    /**
     * pvp is declared as a switch-int, but editAndSave later sets it as a Boolean entry on the
     * Cloth screen.
     */
    static final CamelotConfig COMMON = new CamelotConfig(new ConfigSchema(ID, KeenConfigScope.COMMON, "gui.knights.title", List.of(
            ConfigOption.bool("welcome", true).comment("Greet players when they join"),
            ConfigOption.switchInt("pvp", 0).legacy("allowPvp").comment("1 lets knights fight each other"),
            ConfigOption.select("mode", Mode.SAFE),
            ConfigOption.list("banned", List.of("tnt")),
            ConfigOption.bool("debug", false).fileOnly())));
    static final CamelotConfig CLIENT = new CamelotConfig(new ConfigSchema(ID, KeenConfigScope.CLIENT, "gui.knights.title", List.of(
            ConfigOption.bool("showBanners", true))));

    /**
     * The parent screen that config screens are opened from; FabricHost compares against it by
     * identity after Done.
     */
    static final Screen MOD_LIST = new Screen(Component.literal("Mods")) { };

    private ConsumerMod() {
    }

    /**
     * Handed to CamelotNet.register as the after-apply hook; it prints the current pvp and mode.
     */
    static void afterApply(MinecraftServer server) {
        System.out.println("  [knights] after-apply: pvp=" + COMMON.getInt("pvp") + " mode=" + COMMON.getString("mode"));
    }

    static Path configDir(String[] args) throws Exception {
        // With an argument, that folder is created if needed and reused. Without one, each run
        // gets a fresh temporary folder, so no older file can exist.
        return args.length > 0 ? Files.createDirectories(Path.of(args[0])) : Files.createTempDirectory("camelot-");
    }

    /** An op joins the one-process server; its client end is the game's player. */
    static ServerGamePacketListenerImpl join(MinecraftServer server, String name) {
        // Level 4 on both ends makes this player an op.
        ServerPlayer player = new ServerPlayer(server, name, 4);
        ServerGamePacketListenerImpl handler = new ServerGamePacketListenerImpl(player);
        // Added to the player list so that server code walking the players finds it; leave clears
        // the list again.
        server.getPlayerList().getPlayers().add(player);
        // The client player talks through this handler, so client and server run in one process
        // without networking.
        Minecraft.getInstance().player = new LocalPlayer(name, 4, new ClientPacketListener(handler));
        return handler;
    }

    static void leave(MinecraftServer server) {
        server.getPlayerList().getPlayers().clear();
        // Clearing the client player ends the session on the client side as well.
        Minecraft.getInstance().player = null;
    }

    static void step(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    static void printFile(Path file) throws Exception {
        System.out.println("  --- " + file.getFileName());
        for (String line : Files.readAllLines(file)) {
            System.out.println("  | " + line);
        }
    }

    /** Edits the COMMON file on disk as a server owner would, past the store's one-second read throttle. */
    static void editCommonFile(Path dir) throws Exception {
        Path file = dir.resolve(COMMON.schema().fileName());
        // Replaces whatever mode value is there; for example, mode = "SAFE" becomes mode = "FAST".
        Files.writeString(file, Files.readString(file).replaceAll("mode = \"\\w+\"", "mode = \"FAST\""));
        // The timestamp is pushed 2 s ahead and the thread sleeps 1.1 s, so the one-second
        // throttle has passed and the file looks newer than the last read.
        Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 2000));
        Thread.sleep(1100);
        System.out.println("  edited " + file.getFileName() + ": mode = \"FAST\"");
    }

    /** Shows the Cloth screen's entries, turns pvp on, and saves. */
    static void editAndSave(Screen screen) {
        ClothConfigScreen cloth = (ClothConfigScreen) screen;
        System.out.println("  screen '" + cloth.getTitle().getString() + "', editable " + cloth.isEditable());
        for (ConfigCategory category : cloth.getCategories()) {
            System.out.println("  category " + category.getCategoryKey().getString());
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                System.out.println("    " + entry.getFieldName().getString() + " = " + entry.getDisplayedValue());
                // Matches the field by its ".pvp" suffix. The cast assumes the switch-int is shown
                // as a Boolean toggle.
                if (entry.getFieldName().getString().endsWith(".pvp")) {
                    ((AbstractConfigListEntry<Boolean>) entry).setValue(true);
                }
            }
        }
        System.out.println("  pvp turned on, saving");
        // Writes the edited values. The host then prints the COMMON file to show the changed pvp.
        cloth.saveAll();
    }

    static void printValues(String side) {
        // Newlines in the snapshot text become commas so each side prints on one line.
        System.out.println("  " + side + ": " + COMMON.snapshot().toString().replace("\n", ","));
    }
}
