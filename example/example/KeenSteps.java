/*
 * Plays the Fabric example's KeenLib part over one server and the client instance, in three
 * stages: setup, screen, rejoin. run first seeds an older JSON config when the folder has neither
 * the server TOML nor that JSON. It then registers a four-entry business config at SERVER scope
 * and a notice key, and prints the TOML and every entry's value. Next it joins a player through
 * join, which fires the JOIN listeners and echoes that player's chat, opens the screen built for
 * the id "keenlib", prints each row, presses the first row, types into the squadSize box and
 * prints both TOML files. Last, the player leaves and join runs again, so the second chat echo
 * follows the first in the output.
 */
package example;

import com.lorrenor.keenlib.config.KeenBusinessConfig;
import com.lorrenor.keenlib.config.KeenConfigApi;
import com.lorrenor.keenlib.config.KeenConfigEntry;
import com.lorrenor.keenlib.config.KeenConfigScope;
import com.lorrenor.keenlib.notice.KeenNoticeApi;
import com.lorrenor.keenlib.text.KeenText;

import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.client.gui.ConfigurationScreen.ConfigurationSectionScreen;

/** The Fabric example's KeenLib steps: a business config, a join notice and KeenLib's aggregated screen. */
final class KeenSteps {

    private KeenSteps() {
    }

    /**
     * dir must be the config folder the mods read and server the running one. The order of steps
     * matters: join only fires the JOIN listeners registered by then, and the screen rows come
     * from what was registered above. An IOException from any file step ends the run.
     */
    static void run(Path dir, MinecraftServer server) throws Exception {
        ConsumerMod.step("The consumer mod registers a KeenLib business config and a join notice");
        Path json = dir.resolve(ConsumerMod.ID + ".json");
        // Seeds the JSON only on a folder with neither file: on a fresh folder both checks pass
        // and the JSON gets sparks false, squadSize 6 and motto "Old motto". Once the server TOML
        // exists, no JSON is written, and an existing JSON is never overwritten here.
        if (!Files.exists(dir.resolve(ConsumerMod.ID + "-server.toml")) && !Files.exists(json)) {
            // An older install of the consumer mod left its JSON config.
            Files.writeString(json, "{\"sparks\": false, \"squadSize\": 6, \"motto\": \"Old motto\"}");
        }
        // Shows the older JSON as it stands before the config is registered, whether it was seeded
        // just now or left over from an earlier run.
        if (Files.exists(json)) {
            System.out.println("  older " + json.getFileName() + ": " + Files.readString(json));
        }
        // The list fixes the entry order: sparks, squadSize, speed, motto. The read of
        // business.entries().get(1) below depends on squadSize staying second. squadSize takes 1
        // to 12 with default 4, speed takes 0.1 to 4.0 with default 1.0, and both share the
        // category key "squad".
        KeenBusinessConfig business = new KeenBusinessConfig(ConsumerMod.ID, KeenText.trans("mod.knights", "Knights"), List.of(
                KeenConfigEntry.bool("sparks", true).withLabel(KeenText.trans("gui.knights.sparks", "Sparks"))
                        .withTooltip(KeenText.literal("Sparks fly when swords meet")),
                KeenConfigEntry.integer("squadSize", 4, 1, 12).inCategory("squad", KeenText.trans("gui.knights.squad", "Squad")),
                KeenConfigEntry.decimal("speed", 1.0, 0.1, 4.0).inCategory("squad", KeenText.trans("gui.knights.squad", "Squad")),
                KeenConfigEntry.string("motto", "For the realm").disabled()));
        // SERVER scope goes with the file read back right after, named by the mod id followed by
        // -server.toml.
        KeenConfigApi.register(business, KeenConfigScope.SERVER);
        KeenNoticeApi.register(ConsumerMod.ID, "chat.knights.notice");
        ConsumerMod.printFile(dir.resolve(ConsumerMod.ID + "-server.toml"));
        // Prints each entry's value as registration left it, in list order.
        business.entries().forEach(entry -> System.out.println("  " + entry.key() + " = " + entry.get()));

        ConsumerMod.step("An op joins: the join notices show");
        join(server);

        ConsumerMod.step("KeenLib's screen, through ConfigScreenFactoryRegistry");
        Minecraft client = Minecraft.getInstance();
        // create returns null when nothing was registered for "keenlib", so KeenLib's screen
        // factory must be registered by this point. ConsumerMod.MOD_LIST is passed as the parent
        // screen.
        client.setScreen(ConfigScreenFactoryRegistry.INSTANCE.create("keenlib", ConsumerMod.MOD_LIST));
        // The cast takes the opened screen to be a ConfigurationSectionScreen; its elements are
        // the rows, each with a label and a widget.
        List<ConfigurationSectionScreen.Element> rows = ((ConfigurationSectionScreen) client.screen).elements();
        for (ConfigurationSectionScreen.Element row : rows) {
            AbstractWidget widget = row.widget();
            // An EditBox prints its text in brackets, so an empty box still shows as []. Any other
            // widget prints its message, such as a button's caption.
            String value = widget instanceof EditBox box ? "[" + box.getValue() + "]" : widget.getMessage().getString();
            System.out.println("  " + row.name().getString() + ": " + value + (widget.active ? "" : " (inactive)"));
        }
        ((Button) rows.get(0).widget()).onPress();
        System.out.println("  notice toggle clicked: " + rows.get(0).widget().getMessage().getString());
        for (ConfigurationSectionScreen.Element row : rows) {
            // Rows are matched by a label ending in squadSize. The pattern binds box only when
            // that row's widget is an EditBox, so a row with another kind of widget is passed
            // over.
            if (row.name().getString().endsWith("squadSize") && row.widget() instanceof EditBox box) {
                // Clearing first makes the typed character the whole text: a box holding 4 ends as
                // [9], not [49].
                box.setValue("");
                // charTyped runs the box's typed-character handling instead of setting the text
                // directly; 0 is the modifier flags.
                box.charTyped('9', 0);
                // entries().get(1) is squadSize, so this print shows whether the typed text
                // reached the entry's value.
                System.out.println("  squadSize box typed: [" + box.getValue() + "], entry now " + business.entries().get(1).get());
            }
        }
        // Both files are read after the edits: the client file named for keenlib, then the
        // consumer's server file.
        ConsumerMod.printFile(dir.resolve("keenlib-client.toml"));
        ConsumerMod.printFile(dir.resolve(ConsumerMod.ID + "-server.toml"));

        ConsumerMod.step("The op leaves and joins again: KeenLib's notice is gone");
        // The same player, Arthur, leaves and then joins again through join.
        ConsumerMod.leave(server);
        join(server);
    }

    /**
     * Joins a player named Arthur through ConsumerMod.join and fires the JOIN invoker with that
     * handler, an empty PacketSender and the server. It then prints every chat line held on that
     * player.
     */
    private static void join(MinecraftServer server) {
        ServerGamePacketListenerImpl handler = ConsumerMod.join(server, "Arthur");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, new PacketSender() { }, server);
        handler.player.chat.forEach(line -> System.out.println("  chat: " + line.getString()));
    }
}
