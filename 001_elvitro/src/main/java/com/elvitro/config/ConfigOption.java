package com.elvitro.config;

import java.util.Arrays;
import java.util.List;

/**
 * A single config entry: one key, one typed value, one default. A mod declares these on a {@link ConfigSchema};
 * the framework derives the card's GUI, TOML output, defaults, sync, and migration from them automatically.
 */
public final class ConfigOption {

    private final String key;
    private final ConfigType type;
    private final Object defaultValue;
    private final List<String> choices;
    /**
     * This is a raw type because select() takes any enum through Enum<?>.
     */
    private final Class<? extends Enum> enumType;
    private final String comment;
    private final String legacyKey;
    private final boolean inGui;

    private ConfigOption(String key, ConfigType type, Object defaultValue, List<String> choices,
                         Class<? extends Enum> enumType, String comment, String legacyKey, boolean inGui) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        // List.copyOf makes choices immutable and throws on null elements.
        this.choices = List.copyOf(choices);
        this.enumType = enumType;
        this.comment = comment;
        this.legacyKey = legacyKey;
        this.inGui = inGui;
    }

    public static ConfigOption bool(String key, boolean defaultValue) {
        return new ConfigOption(key, ConfigType.BOOLEAN, defaultValue, List.of(), null, null, null, true);
    }

    /** On/off switch; {@link ConfigType#SWITCH} stores the value as an int, 0 or 1. */
    public static ConfigOption switchInt(String key, int defaultValue) {
        // Any non-zero default is stored as 1, so 5 becomes 1.
        return new ConfigOption(key, ConfigType.SWITCH, defaultValue == 0 ? 0 : 1, List.of(), null, null, null, true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ConfigOption select(String key, Enum<?> defaultValue) {
        // getDeclaringClass is used rather than getClass, so constants with their own bodies still
        // resolve to the enum type.
        Class<? extends Enum> enumClass = defaultValue.getDeclaringClass();
        // Choices are the constant names in declaration order. Coercion compares them exactly, so
        // case matters.
        List<String> names = Arrays.stream(enumClass.getEnumConstants()).map(Enum::name).toList();
        return new ConfigOption(key, ConfigType.SELECT, defaultValue.name(), names, enumClass, null, null, true);
    }

    public static ConfigOption list(String key, List<String> defaultValue) {
        // The default is an immutable copy and cannot be changed through the caller's list. A null
        // element throws here.
        return new ConfigOption(key, ConfigType.STRING_LIST, List.copyOf(defaultValue), List.of(), null, null, null, true);
    }

    /** Documentation rendered as leading comments in the TOML file. */
    public ConfigOption comment(String comment) {
        // Options are immutable, and each modifier returns a new instance, so callers must keep
        // the result of a chain.
        return new ConfigOption(key, type, defaultValue, choices, enumType, comment, legacyKey, inGui);
    }

    /** Key this entry used before, so existing values carry over on first load. */
    public ConfigOption legacy(String oldKey) {
        return new ConfigOption(key, type, defaultValue, choices, enumType, comment, oldKey, inGui);
    }

    /** Keep the value and TOML entry, but omit it from the config card. */
    public ConfigOption fileOnly() {
        return new ConfigOption(key, type, defaultValue, choices, enumType, comment, legacyKey, false);
    }

    public String key() {
        return key;
    }

    public ConfigType type() {
        return type;
    }

    public Object defaultValue() {
        return defaultValue;
    }

    /** Valid values for a SELECT option as enum names; empty for every other type. */
    public List<String> choices() {
        return choices;
    }

    @SuppressWarnings("rawtypes")
    public Class<? extends Enum> enumType() {
        return enumType;
    }

    /** Documentation for the TOML comment block, or {@code null} for none. */
    public String comment() {
        return comment;
    }

    /** Previous key, for migration; {@code null} unless set via {@link #legacy}. */
    public String legacyKey() {
        return legacyKey;
    }

    /** Whether the config card exposes this option. */
    public boolean inGui() {
        return inGui;
    }
}
