/*
 * Translates a business config's entries into a NeoForge ModConfigSpec, registers it through
 * forgeconfigapiport under the mod id, scope and file name, and returns a Binding that reads and
 * writes the values by entry key. register checks whether the file exists before registering. It
 * then builds the spec with entries grouped by category, imports old JSON values through the
 * binding on a first run, and registers a config screen whose failures are ignored. The Binding
 * keeps reads at their fallbacks, and writes and saves inert, until the spec reports that it is
 * loaded.
 */
package com.lorrenor.keenlib.fabric.platform;

import com.elvitro.Camelot;
import com.lorrenor.keenlib.config.KeenBusinessConfig;
import com.lorrenor.keenlib.config.KeenConfig;
import com.lorrenor.keenlib.config.KeenConfigEntry;
import com.lorrenor.keenlib.config.KeenConfigMigration;
import com.lorrenor.keenlib.config.KeenConfigScope;
import com.lorrenor.keenlib.config.KeenLabelKeys;
import com.lorrenor.keenlib.platform.Services;
import com.lorrenor.keenlib.platform.services.SpecBinding;

import fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry;
import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 将 {@link KeenBusinessConfig} 的条目翻译为 {@code ModConfigSpec}，并经 forgeconfigapiport 的
 * {@code ConfigRegistry} 注册，返回对应的 {@link SpecBinding}。
 */
final class FcapConfigBridge {

    private FcapConfigBridge() {
    }

    static SpecBinding register(KeenBusinessConfig config, String fileName, KeenConfigScope scope) {
        // 首启判定：配置文件尚不存在。
        boolean firstRun = !Files.exists(Services.PLATFORM.getConfigDir().resolve(fileName));
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // The map is keyed by each entry's bare key, not its category path, and is filled in
        // definition order by define.
        Map<String, ModConfigSpec.ConfigValue<?>> values = new LinkedHashMap<>();
        defineGrouped(builder, config.entries(), values);
        ModConfigSpec spec = builder.build();
        ConfigRegistry.INSTANCE.register(config.modId(), type(scope), spec, fileName);
        Binding binding = new Binding(spec, values);

        // 首启时导入旧 json 配置，经 binding 写入并落盘。
        if (firstRun && spec.isLoaded()) {
            KeenConfigMigration.importJson(KeenConfig.create(config.modId()), config.entries(), binding);
        }

        // This runs on every register call, whether or not this is a first run.
        registerScreen(config.modId());
        return binding;
    }

    /** 作用域 → {@code ModConfig.Type}。 */
    private static ModConfig.Type type(KeenConfigScope scope) {
        return switch (scope) {
            case CLIENT -> ModConfig.Type.CLIENT;
            case SERVER -> ModConfig.Type.SERVER;
            // Every scope other than CLIENT and SERVER is registered as COMMON.
            default -> ModConfig.Type.COMMON;
        };
    }

    /** 注册模组列表中的配置屏；任何失败都静默忽略。 */
    private static void registerScreen(String modId) {
        try {
            ConfigScreenFactoryRegistry.INSTANCE.register(modId,
                    (id, parent) -> new ConfigurationScreen(id, parent, (context, key, element) -> element));
        } catch (Throwable ignored) {
        }
    }

    /** 按分类 push/pop 分组定义条目。 */
    private static void defineGrouped(ModConfigSpec.Builder builder, List<KeenConfigEntry<?>> entries,
            Map<String, ModConfigSpec.ConfigValue<?>> values) {
        // open holds the currently pushed category, and a push happens only when the category
        // changes. Categories a, a, b, a therefore give push a, pop, push b, pop, push a, then the
        // final pop.
        String open = null;
        for (KeenConfigEntry<?> entry : entries) {
            String cat = entry.categoryKey();
            if (!Objects.equals(cat, open)) {
                if (open != null) {
                    builder.pop();
                }
                // A null category after a named one pops back to the root without pushing, so
                // those entries are defined at the top level.
                if (cat != null) {
                    // The title translation is set just before push, so it applies to the pushed
                    // section rather than to the next value.
                    String titleKey = KeenLabelKeys.keyOf(entry.categoryTitle());
                    if (titleKey != null) {
                        builder.translation(titleKey);
                    }
                    builder.push(cat);
                }
                open = cat;
            }
            define(builder, entry, values);
        }
        if (open != null) {
            builder.pop();
        }
    }

    private static void define(ModConfigSpec.Builder builder, KeenConfigEntry<?> entry,
            Map<String, ModConfigSpec.ConfigValue<?>> values) {
        // Comment and translation are builder context picked up by the next define call, so both
        // are set before the switch.
        String comment = KeenLabelKeys.commentOf(entry.tooltip());
        if (comment != null) {
            builder.comment(comment);
        }
        String titleKey = KeenLabelKeys.keyOf(entry.label());
        if (titleKey != null) {
            builder.translation(titleKey);
        }
        String key = entry.key();
        // Each default is cast to the box type of its kind, so it must match that kind. Every kind
        // other than BOOLEAN, INT and DOUBLE is defined as a String.
        switch (entry.kind()) {
            case BOOLEAN -> values.put(key, builder.define(key, ((Boolean) entry.defaultValue()).booleanValue()));
            // INT bounds come from min and max, while DOUBLE uses minDecimal and maxDecimal.
            case INT -> values.put(key, builder.defineInRange(key,
                    ((Integer) entry.defaultValue()).intValue(), entry.min(), entry.max()));
            case DOUBLE -> values.put(key, builder.defineInRange(key,
                    ((Double) entry.defaultValue()).doubleValue(), entry.minDecimal(), entry.maxDecimal()));
            default -> values.put(key, builder.define(key, (String) entry.defaultValue()));
        }
    }

    /** 绑定 spec 与 key → ConfigValue。未加载时读取返回回退值，写入与保存跳过。 */
    private static final class Binding implements SpecBinding {
        private final ModConfigSpec spec;
        /**
         * This is the map filled by define. Reads and writes only reach keys that are present
         * here.
         */
        private final Map<String, ModConfigSpec.ConfigValue<?>> values;

        private Binding(ModConfigSpec spec, Map<String, ModConfigSpec.ConfigValue<?>> values) {
            this.spec = spec;
            this.values = values;
        }

        /** spec 已加载配置后才可读写、落盘。 */
        private boolean loaded() {
            return spec.isLoaded();
        }

        @Override
        public boolean has(String key) {
            return values.containsKey(key);
        }

        @Override
        public boolean getBoolean(String key, boolean fallback) {
            // The fallback is returned when the spec is unloaded, the key is absent, or the value
            // is not a Boolean.
            Object value = loaded() ? get(key) : null;
            return value instanceof Boolean bool ? bool : fallback;
        }

        @Override
        public int getInt(String key, int fallback) {
            Object value = loaded() ? get(key) : null;
            // Any Number is accepted, so getInt on a DOUBLE entry holding 2.7 returns 2 through
            // intValue.
            return value instanceof Number number ? number.intValue() : fallback;
        }

        @Override
        public double getDouble(String key, double fallback) {
            Object value = loaded() ? get(key) : null;
            return value instanceof Number number ? number.doubleValue() : fallback;
        }

        @Override
        public String getString(String key, String fallback) {
            Object value = loaded() ? get(key) : null;
            // Only a String value counts; a numeric value returns the fallback rather than its
            // text.
            return value instanceof String text ? text : fallback;
        }

        private Object get(String key) {
            ModConfigSpec.ConfigValue<?> value = values.get(key);
            return value == null ? null : value.get();
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void set(String key, Object value) {
            if (!loaded()) {
                return;
            }
            // The raw type lets any Object reach set, and an unknown key is ignored without
            // notice.
            ModConfigSpec.ConfigValue holder = values.get(key);
            if (holder != null) {
                holder.set(value);
            }
        }

        /** 经 spec 落盘；失败时记录日志并返回 {@code false}。 */
        @Override
        public boolean save() {
            // An unloaded spec reports false without trying to write, the same as a failed save.
            if (!loaded()) {
                return false;
            }
            try {
                spec.save();
                return true;
            } catch (Throwable t) {
                Camelot.LOG.error("Failed to save config spec", t);
                return false;
            }
        }
    }
}
