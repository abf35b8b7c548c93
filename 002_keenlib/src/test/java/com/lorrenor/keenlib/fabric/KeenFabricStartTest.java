/*
 * Runs KeenLib's Fabric startup in a fixed order, with all tests sharing static state: one
 * temporary config folder, the loader's mod list, the registered business configs, notices and
 * screen factories. Test 1 runs before the port mod is added, so nothing gets a binding. Test 2
 * adds the port, so later tests find files on disk and config screens. Running a test alone or out
 * of order changes what earlier tests leave behind, such as the "plain" config that test 3 still
 * lists.
 */
package com.lorrenor.keenlib.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvitro.fabric.CamelotFabric;
import com.lorrenor.keenlib.client.KeenAggregateScreen;
import com.lorrenor.keenlib.config.KeenBusinessConfig;
import com.lorrenor.keenlib.config.KeenConfigApi;
import com.lorrenor.keenlib.config.KeenConfigEntry;
import com.lorrenor.keenlib.config.KeenConfigScope;
import com.lorrenor.keenlib.fabric.platform.FabricRegistryHelper;
import com.lorrenor.keenlib.notice.KeenNoticeApi;
import com.lorrenor.keenlib.notice.KeenNoticePreferences;
import com.lorrenor.keenlib.text.KeenText;
import com.mojang.serialization.Codec;

import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.ConfigurationScreen.ConfigurationSectionScreen.Element;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** KeenLib's jobs on Fabric, in order: first without Forge Config API Port, then with it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class KeenFabricStartTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void start() {
        // Set before any config is registered, so every file lands in the temporary folder.
        FabricLoader.getInstance().setConfigDir(dir);
    }

    /**
     * Builds the same four entries for any mod id. They are a top-level bool with two tooltip
     * lines, an int and a double in category "squad" (only the int gives a title), and a labelled,
     * disabled string.
     */
    static KeenBusinessConfig business(String modId) {
        return new KeenBusinessConfig(modId, KeenText.literal(modId), List.of(
                KeenConfigEntry.bool("sparks", true).withTooltip(KeenText.literal("Sparks"), KeenText.literal("fly")),
                KeenConfigEntry.integer("size", 4, 1, 12).inCategory("squad", KeenText.trans("gui.squad", "Squad")),
                KeenConfigEntry.decimal("speed", 1.0, 0.1, 4.0).inCategory("squad", null),
                KeenConfigEntry.string("motto", "For the realm").withLabel(KeenText.trans("gui.motto", "Motto")).disabled()));
    }

    static String read(String file) throws Exception {
        return Files.readString(dir.resolve(file));
    }

    @Test
    @Order(1)
    void withoutForgeConfigApiPortThereIsNoBindingAndPreferencesFallBack() {
        KeenBusinessConfig config = business("plain");
        KeenConfigApi.register(config, KeenConfigScope.COMMON);
        // The port is not loaded yet, so the config gets no binding and the size entry returns its
        // default 4.
        assertNull(config.file());
        assertEquals(4, config.entries().get(1).get());
        new KeenLibFabricClient().onInitializeClient();
        // The client entry returned early, so no screen factory exists for keenlib.
        assertNull(ConfigScreenFactoryRegistry.INSTANCE.create("keenlib", null));
        // The spec is not loaded, so this write is dropped and isEnabled just returns the fallback
        // it is given.
        KeenNoticePreferences.setEnabled("plain", false);
        assertTrue(KeenNoticePreferences.isEnabled("plain", true));
        assertFalse(KeenNoticePreferences.isEnabled("plain", false));
    }

    @Test
    @Order(2)
    void aBusinessConfigIsBuiltRegisteredAndImportedFromItsOlderJson() throws Exception {
        // From here on, the port counts as loaded for every later test.
        FabricLoader.getInstance().addMod("forgeconfigapiport");
        // speed holds a string, which can't be read as a double, so the default 1.0 survives the
        // import while the other three values come across.
        Files.writeString(dir.resolve("biz.json"), "{\"sparks\": false, \"size\": 9, \"speed\": \"fast\", \"motto\": \"Old\"}");
        KeenBusinessConfig config = business("biz");
        KeenConfigApi.register(config, KeenConfigScope.SERVER);
        // Values are read through the new binding: false, 9, the default 1.0, and "Old".
        assertEquals(List.of(false, 9, 1.0, "Old"), config.entries().stream().map(KeenConfigEntry::get).toList());
        String file = read("biz-server.toml");
        // The category is pushed for size and speed and popped before motto.
        assertTrue(file.matches("(?s)#Sparks\n#fly\nsparks = false\nmotto = \"Old\"\n\\s*\\[squad]\n\\s*size = 9\n\\s*speed = 1.0\n"), file);
        assertSame(config, KeenConfigApi.find("biz"));
        // Registration order is kept across tests: plain from test 1 comes before biz.
        assertEquals(List.of("plain", "biz"), KeenConfigApi.businesses().stream().map(KeenBusinessConfig::modId).toList());
        // With the port present, each business config gets its own configuration screen.
        assertInstanceOf(ConfigurationScreen.class, ConfigScreenFactoryRegistry.INSTANCE.create("biz", null));
    }

    @Test
    @Order(3)
    void keenLibsScreenListsNoticesAndEntriesAndWritesThemBack() throws Exception {
        // Registered before the client entry runs again, so the aggregate screen gets a notice row
        // for biz.
        KeenNoticeApi.register("biz", "chat.biz");
        // Runs the client entry a second time, now with the port loaded, so the keenlib client
        // file and screen are registered.
        new KeenLibFabricClient().onInitializeClient();
        Minecraft.getInstance().setScreen(ConfigScreenFactoryRegistry.INSTANCE.create("keenlib", null));
        List<Element> rows = assertInstanceOf(KeenAggregateScreen.class, Minecraft.getInstance().screen).elements();
        // Notice rows come first, then each business in registration order. A row names the mod,
        // then the category title if any, then the label or key. speed shows no category because
        // its title is null, and motto shows its label.
        assertEquals(List.of("biz · Join notices", "plain · sparks", "plain · Squad · size", "plain · speed", "plain · Motto",
                "biz · sparks", "biz · Squad · size", "biz · speed", "biz · Motto"),
                rows.stream().map(row -> row.name().getString()).toList());
        // Row 5 is biz's sparks; its two tooltip lines are joined by a newline.
        assertEquals("Sparks\nfly", rows.get(5).tooltip().getString());
        // Row 8 is biz's motto, which was declared disabled.
        assertFalse(rows.get(8).widget().active, "a disabled entry is inactive");

        ((Button) rows.get(0).widget()).onPress();
        // Pressing the notice row's button turns biz's notice off and saves keenlib-client.toml at
        // once.
        assertFalse(KeenNoticePreferences.isEnabled("biz", true));
        assertTrue(read("keenlib-client.toml").contains("disabledNotices = [\"biz\"]"));
        ((Button) rows.get(5).widget()).onPress();
        // The press on row 5 flipped biz's sparks from false to true. Row 6 is biz's size text
        // box.
        EditBox size = (EditBox) rows.get(6).widget();
        size.setValue("1x");
        // "1x" can't be parsed, so the file keeps size = 9, while the sparks press has already
        // been written.
        assertTrue(read("biz-server.toml").contains("sparks = true") && read("biz-server.toml").contains("size = 9"),
                "an unparsable number is left unsaved");
        // Surrounding spaces are accepted, so " 11 " is saved as 11, which lies inside 1..12.
        size.setValue(" 11 ");
        assertTrue(read("biz-server.toml").contains("size = 11"));
    }

    @Test
    @Order(4)
    void onJoinEachNoticeShowsUnlessItsPreferenceIsOff() {
        // Runs the main initializer so that the join event fired below has a listener that sends
        // notices.
        new CamelotFabric().onInitialize();
        KeenNoticeApi.register("other", "chat.other");
        // The spec is loaded by now, so this really turns biz off.
        KeenNoticePreferences.setEnabled("biz", false);
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, "p", 0);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), new PacketSender() { }, server);
        // biz is off and other is on, so exactly one message arrives.
        assertEquals(List.of("chat.other"), player.chat.stream().map(Component::getString).toList());
    }

    @Test
    @Order(5)
    void theRegistryHelperRegistersAndHandsBackHolders() {
        FabricRegistryHelper helper = new FabricRegistryHelper();
        Identifier swordId = Identifier.fromNamespaceAndPath("reg", "sword");
        // Item::new is the factory that receives the properties the helper prepares.
        Holder<Item> sword = helper.item("reg", "sword", Item::new);
        assertEquals(swordId, sword.value().key().identifier());
        // Looking up reg:sword in the built-in item registry gives back a holder equal to the one
        // returned.
        assertEquals(sword, BuiltInRegistries.ITEM.get(ResourceKey.create(Registries.ITEM, swordId)).orElseThrow());
        assertEquals(Identifier.fromNamespaceAndPath("reg", "clang"), helper.sound("reg", "clang").value().location());
        Codec<String> codec = new Codec<>() { };
        Holder<DataComponentType<String>> name = helper.component("reg", "name", codec,
                StreamCodec.<FriendlyByteBuf, String>of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf));
        // The registered component keeps the very codec instance passed in.
        assertSame(codec, name.value().codec());
        ItemStack stack = new ItemStack(sword.value());
        Holder<CreativeModeTab> tab = helper.tab("reg", "tab", Component.literal("Tab"), () -> stack, output -> output.accept(stack));
        // The tab's display items are exactly what the entries callback passed to the output.
        assertEquals(List.of(stack), tab.value().getDisplayItems());
        // The check relies on this tab being the first entry in the creative tab registry.
        assertSame(tab.value(), BuiltInRegistries.CREATIVE_MODE_TAB.listElements().findFirst().orElseThrow().value());
    }
}
