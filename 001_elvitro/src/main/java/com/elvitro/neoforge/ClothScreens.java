/*
 * Builds a Cloth Config screen from the given configs, one category per scope, with one entry per
 * GUI option in each schema. Entry save consumers only stage values into a per-config map; the
 * saving runnable then writes those staged values into each config, saves it, and sends
 * common-scope configs to the server. Returns null when neither Cloth id is loaded, and shows
 * values read-only to players who are in a world without permission level 2.
 */
package com.elvitro.neoforge;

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

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** NeoForge 的 GUI 构建器：把 schema 转换成一个 Cloth Config 界面。 */
final class ClothScreens {

    /** Cloth-config 的 modid（短横线与旧的下划线写法）。 */
    private static final String CLOTH = "cloth-config";
    private static final String CLOTH_LEGACY = "cloth_config";

    private ClothScreens() {}

    /**
     * 为给定配置构建一个界面，每个作用域一个分类。
     * 未装载 Cloth Config 时返回 {@code null}。
     */
    static Screen create(Screen parent, List<CamelotConfig> configs) {
        if (!ModPresence.isLoaded(CLOTH) && !ModPresence.isLoaded(CLOTH_LEGACY)) return null;
        // The title comes from the first config's schema, so the list must hold at least one
        // config.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable(configs.get(0).schema().titleKey()));

        // 非 OP 无法保存 -> 以只读方式显示设置。
        if (!canEdit()) builder.setEditable(false);

        ConfigEntryBuilder entries = builder.entryBuilder();
        // 编辑后的值在保存时才提交，放在每个配置的暂存 map 里。
        Map<CamelotConfig, Map<String, Object>> pending = new LinkedHashMap<>();

        for (CamelotConfig config : configs) {
            ConfigSchema schema = config.schema();
            // Keys look like gui.<namespace>.scope.<suffix>; two configs with the same namespace
            // and scope suffix would share one category.
            ConfigCategory category = builder.getOrCreateCategory(
                    Component.translatable("gui." + schema.namespace() + ".scope." + schema.scope().suffix()));
            Map<String, Object> edits = new LinkedHashMap<>();
            pending.put(config, edits);

            for (ConfigOption opt : schema.guiOptions()) {
                category.addEntry(build(entries, config, opt, edits));
            }
        }

        // Runs for every config, edited or not; each staged value is written with set before save,
        // so save sees the new values.
        builder.setSavingRunnable(() ->
                pending.forEach((config, edits) -> {
                    edits.forEach(config::set);
                    config.save();
                    // common 改动发给 server；client 改动只留本地。
                    if (config.scope() == KeenConfigScope.COMMON) CamelotNet.sendUpdate(config);
                }));

        return builder.build();
    }

    /** 未进入世界，或是至少 level-2 权限的 op。 */
    private static boolean canEdit() {
        Minecraft mc = Minecraft.getInstance();
        // A null player means no world is joined, e.g. on the title screen, so editing is allowed.
        return mc.player == null || mc.player.hasPermissions(2);
    }

    // schema 限定了每种类型对应的值类型，所以这些转换是安全的。
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static AbstractConfigListEntry build(ConfigEntryBuilder entries, CamelotConfig config,
                                                 ConfigOption opt, Map<String, Object> edits) {
        Component name = Component.translatable(config.schema().labelKey(opt));
        Object def = opt.defaultValue();
        return switch (opt.type()) {
            case BOOLEAN -> entries.startBooleanToggle(name, config.getBool(opt.key()))
                    .setDefaultValue((Boolean) def)
                    .setSaveConsumer(v -> edits.put(opt.key(), v))
                    .build();

            // SWITCH values are stored as ints but shown as a toggle. Any nonzero value shows as
            // on, so a stored 3 appears on and is written back as 1 once saved, while off writes
            // 0.
            case SWITCH -> entries.startBooleanToggle(name, config.getInt(opt.key()) != 0)
                    .setDefaultValue(((Integer) def) != 0)
                    .setSaveConsumer(v -> edits.put(opt.key(), v ? 1 : 0))
                    .build();

            case SELECT -> {
                Class<Enum> enumType = (Class<Enum>) opt.enumType();
                // SELECT values are stored as enum constant names; Enum.valueOf throws if the
                // stored or default string names no constant of the type.
                Enum current = Enum.valueOf(enumType, config.getString(opt.key()));
                Enum fallback = Enum.valueOf(enumType, (String) def);
                yield entries.startEnumSelector(name, enumType, current)
                        .setEnumNameProvider(e ->
                                Component.translatable(config.schema().valueLabelKey(opt, e.name())))
                        .setDefaultValue(fallback)
                        .setSaveConsumer(e -> edits.put(opt.key(), e.name()))
                        .build();
            }

            // Each handoff makes a new ArrayList (initial value, each default request, the saved
            // value), so edits in the widget don't write into the list that config.getList
            // returned.
            case STRING_LIST -> entries.startStrList(name, new ArrayList<String>(config.getList(opt.key())))
                    .setDefaultValue(() -> new ArrayList<String>((List<String>) def))
                    .setExpanded(true)
                    .setSaveConsumer(v -> edits.put(opt.key(), new ArrayList<String>(v)))
                    .build();

            // Any other option type aborts building the whole screen.
            default -> throw new IllegalArgumentException("Unsupported option type: " + opt.type());
        };
    }
}
