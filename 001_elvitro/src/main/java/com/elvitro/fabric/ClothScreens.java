/*
 * Builds one Cloth Config screen for several configs. Each config's scope gets a category, and
 * each of its GUI options becomes a typed entry whose save consumer records the edited value in a
 * per-config map. When Cloth saves, the saving runnable applies each map, saves its config, and
 * sends COMMON-scope configs over the network. create returns null when neither Cloth mod id is
 * loaded.
 */
package com.elvitro.fabric;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.ConfigOption;
import com.elvitro.config.ConfigSchema;
import com.lorrenor.keenlib.config.KeenConfigScope;
import com.elvitro.net.CamelotNet;
import com.elvitro.platform.ModPresence;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Config screens on Cloth Config.
 *
 * <p>One category per scope via {@code ConfigBuilder.getOrCreateCategory}, so the
 * given configs share one Cloth window.
 */
final class ClothScreens {

    /**
     * Cloth Config counts as present when either this id or the one below is loaded.
     */
    private static final String CLOTH = "cloth-config";
    private static final String CLOTH_LEGACY = "cloth_config";

    private ClothScreens() {}

    /** Builds the Cloth screen, or {@code null} when neither known id is loaded. */
    static Screen create(Screen parent, List<CamelotConfig> configs) {
        if (!ModPresence.isLoaded(CLOTH) && !ModPresence.isLoaded(CLOTH_LEGACY)) {
            return null;
        }

        // The title comes from the first config, so configs must not be empty, because get(0) on
        // an empty list throws.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable(
                        configs.get(0).schema().titleKey()));
        // Without edit rights the screen still opens, but read-only.
        if (!canEdit()) {
            builder.setEditable(false);
        }

        ConfigEntryBuilder entries = builder.entryBuilder();
        // Per config: edited values, filled by the save consumers.
        Map<CamelotConfig, Map<String, Object>> pending = new LinkedHashMap<>();

        for (CamelotConfig config : configs) {
            ConfigSchema schema = config.schema();
            // Two configs whose scope suffix is the same get the same category, because the
            // translatable name is the same.
            ConfigCategory category = builder.getOrCreateCategory(
                    Component.translatable(
                            "gui." + schema.namespace() + ".scope." + schema.scope().suffix()));
            // Each config keeps its own map even when categories are shared, so the saving
            // runnable knows which config each edited key belongs to.
            Map<String, Object> edited = new LinkedHashMap<>();
            pending.put(config, edited);

            for (ConfigOption option : schema.guiOptions()) {
                category.addEntry(build(entries, config, option, edited));
            }
        }

        // The runnable relies on the entries' save consumers having filled each edited map. The
        // LinkedHashMap keeps the saves in the order the configs were given.
        builder.setSavingRunnable(() -> pending.forEach((config, edited) -> {
            // All edited values are set before save(), so a single save writes them all.
            edited.forEach(config::set);
            config.save();

            // Only COMMON configs are sent on after saving; configs in other scopes are only saved
            // locally.
            if (config.scope() == KeenConfigScope.COMMON) {
                CamelotNet.sendUpdate(config);
            }
        }));

        return builder.build();
    }

    /**
     * With no player, as on the title screen, editing is allowed. In a world, editing needs
     * permission level 2.
     */
    private static boolean canEdit() {
        Minecraft mc = Minecraft.getInstance();
        return mc.player == null || mc.player.hasPermissions(2);
    }

    /**
     * Each case starts from the config's current value and sets the option default for Cloth's
     * reset. The save consumer stores the widget's value under option.key() in edited.
     */
    private static AbstractConfigListEntry<?> build(
            ConfigEntryBuilder entries, CamelotConfig config, ConfigOption option,
            Map<String, Object> edited) {
        Component label =
                Component.translatable(
                        config.schema().labelKey(option));
        Object defaultValue = option.defaultValue();

        switch (option.type()) {
            case BOOLEAN -> {
                return entries.startBooleanToggle(label, config.getBool(option.key()))
                        .setDefaultValue((Boolean) defaultValue)
                        .setSaveConsumer(value -> edited.put(option.key(), value))
                        .build();
            }
            // SWITCH stores an int but shows a toggle. Any nonzero value shows as on, and the save
            // consumer writes back 1 or 0, so a stored 5 is written as 1.
            case SWITCH -> {
                return entries.startBooleanToggle(label, config.getInt(option.key()) != 0)
                        .setDefaultValue(((Integer) defaultValue) != 0)
                        .setSaveConsumer(value -> edited.put(option.key(), value ? 1 : 0))
                        .build();
            }
            // SELECT stores the enum constant's name as a string. Enum.valueOf throws
            // IllegalArgumentException when the stored string or the default matches no constant.
            case SELECT -> {
                Class<Enum> type = (Class<Enum>) option.enumType();
                Enum<?> current = Enum.valueOf(type, config.getString(option.key()));
                Enum<?> fallback = Enum.valueOf(type, (String) defaultValue);
                return entries.startEnumSelector(label, type, current)
                        .setEnumNameProvider(value -> Component
                                .translatable(config.schema().valueLabelKey(option, value.name())))
                        .setDefaultValue(fallback)
                        .setSaveConsumer(value -> edited.put(option.key(), value.name()))
                        .build();
            }
            // The list is copied on the way in, for the default, and on the way out, so the widget
            // never edits the config's list or the default list directly.
            case STRING_LIST -> {
                return entries.startStrList(label, new ArrayList<>(config.getList(option.key())))
                        .setDefaultValue(() -> new ArrayList<>((List<String>) defaultValue))
                        .setExpanded(true)
                        .setSaveConsumer(value -> edited.put(option.key(), new ArrayList<>(value)))
                        .build();
            }
        }
        // Any option type without a case above ends here.
        throw new IllegalArgumentException("Unsupported option type: " + option.type());
    }
}
