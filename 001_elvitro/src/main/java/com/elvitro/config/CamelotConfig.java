package com.elvitro.config;

import com.elvitro.Camelot;
import com.elvitro.io.Toml;
import com.lorrenor.keenlib.config.KeenConfigScope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mod's single config: an ordered bag of typed values plus the {@link ConfigSchema} that describes them and
 * the {@link ConfigStore} that owns the file. Shared machinery (synced values, remote snapshots) targets this
 * class directly instead of a concrete per-mod config.
 */
public final class CamelotConfig {

    private final ConfigSchema schema;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private ConfigStore store;

    public CamelotConfig(ConfigSchema schema) {
        this.schema = schema;
        // Every schema key gets a value at construction, so reads before load() still see
        // defaults.
        resetToDefaults();
    }

    /** Wires the store once the mod's config directory is known. */
    public void bind(ConfigStore store) {
        this.store = store;
    }

    public ConfigSchema schema() {
        return schema;
    }

    public String namespace() {
        return schema.namespace();
    }

    public KeenConfigScope scope() {
        return schema.scope();
    }

    /** COMMON configs are synced server to client; CLIENT configs never leave their machine. */
    public boolean synced() {
        return schema.scope() == KeenConfigScope.COMMON;
    }

    /** Loads the file (creating it on first run) and migrates it to the current schema. */
    public void load() {
        if (store == null) {
            Camelot.LOG.warn("Config {} has no store bound", schema.fileName());
            return;
        }
        // The store fills the map in place, and its changed flag is not used here.
        store.read(values);
    }

    /** Re-reads the file from disk if it changed. Cheap to call every tick. */
    public boolean reload() {
        // With no store bound this reports "unchanged", so tick polls skip the config without
        // logging.
        return store != null && store.read(values);
    }

    public void save() {
        if (store == null) {
            Camelot.LOG.warn("Config {} has no store bound", schema.fileName());
            return;
        }
        store.write(values);
    }

    public boolean getBool(String key) {
        Object value = value(key);
        // Booleans pass through. Any non-zero number counts as true, so 2 gives true, and anything
        // else gives false.
        return value instanceof Boolean flag ? flag : value instanceof Number number && number.intValue() != 0;
    }

    public int getInt(String key) {
        Object value = value(key);
        return value instanceof Number number ? number.intValue() : 0;
    }

    public String getString(String key) {
        Object value = value(key);
        return value instanceof String text ? text : "";
    }

    @SuppressWarnings("unchecked")
    public List<String> getList(String key) {
        Object value = value(key);
        // When the key is set, this returns the stored list itself, so edits to it write through
        // to this config. The fallback default is the schema's immutable copy.
        return value instanceof List<?> list ? (List<String>) list : Collections.emptyList();
    }

    public void set(String key, Object value) {
        ConfigOption option = schema.option(key);
        if (option == null) {
            Camelot.LOG.warn("Unknown config key {}", key);
            return;
        }
        values.put(key, coerce(value, option));
    }

    /** Snapshot in a transport-neutral string form, for syncing to clients. */
    public Map<String, String> snapshot() {
        Map<String, String> out = new LinkedHashMap<>();
        for (ConfigOption option : schema.options()) {
            out.put(option.key(), encode(values.get(option.key())));
        }
        return out;
    }

    /** Applies a snapshot received from the server (client side). Unknown keys are ignored. */
    public void applyRemote(Map<String, String> remote) {
        for (Map.Entry<String, String> entry : remote.entrySet()) {
            ConfigOption option = schema.option(entry.getKey());
            if (option != null) {
                // Remote values are stored under the schema's key and re-coerced, so a malformed
                // value falls back to the default instead of changing the type.
                values.put(option.key(), coerce(decode(entry.getValue(), option), option));
            }
        }
    }

    private Object value(String key) {
        Object value = values.get(key);
        // A null stored value falls through to the schema default. A key unknown to the schema
        // yields null.
        if (value != null) {
            return value;
        }
        ConfigOption option = schema.option(key);
        return option == null ? null : option.defaultValue();
    }

    private void resetToDefaults() {
        values.clear();
        for (ConfigOption option : schema.options()) {
            Object fallback = option.defaultValue();
            // Defensive copy so the shared schema default can never be mutated through a card.
            values.put(option.key(), fallback instanceof List<?> list ? new ArrayList<>(list) : fallback);
        }
    }

    /** Coerces an arbitrary incoming value to the option's type, falling back to the default. SELECT must be a valid choice. */
    private static Object coerce(Object raw, ConfigOption option) {
        Object fallback = option.defaultValue();
        return switch (option.type()) {
            case BOOLEAN -> raw instanceof Boolean flag ? flag : raw instanceof Number number ? number.intValue() != 0 : fallback;
            // SWITCH is normalized to 0 or 1: true gives 1, 5 gives 1, 0 gives 0.
            case SWITCH -> raw instanceof Boolean flag ? (flag ? 1 : 0) : raw instanceof Number number ? (number.intValue() == 0 ? 0 : 1) : fallback;
            // The match is exact, so a name in the wrong case falls back to the default.
            case SELECT -> raw instanceof String text && option.choices().contains(text) ? text : fallback;
            // A non-list becomes an empty list, not the default.
            case STRING_LIST -> raw instanceof List<?> list ? repair(list) : new ArrayList<>();
        };
    }

    /** Sanitizes a list value: drop blanks, un-nest inline tables. */
    private static List<String> repair(List<?> list) {
        List<String> out = new ArrayList<>();
        for (Object item : list) {
            if (item == null) {
                continue;
            }
            String text = item.toString().trim();
            if (text.isEmpty()) {
                continue;
            }
            // Only brace-led entries that mention "blacklist" go to Toml.unnest. Their results are
            // added in its place, and other braced text is kept as is.
            if (text.startsWith("{") && text.contains("blacklist")) {
                out.addAll(Toml.unnest(text));
                continue;
            }
            out.add(text);
        }
        return out;
    }

    private static String encode(Object value) {
        // Lists are joined with a newline, the same separator decode splits on, so an item
        // containing a newline comes back as two items.
        return value instanceof List<?> list ? String.join("\n", list.stream().map(String::valueOf).toList())
                : value == null ? "" : String.valueOf(value);
    }

    private static Object decode(String text, ConfigOption option) {
        return switch (option.type()) {
            case BOOLEAN -> Boolean.parseBoolean(text);
            // Accepts "1" or "true" in any case and treats everything else as 0, which matches
            // encode's "0"/"1" output.
            case SWITCH -> "1".equals(text) || "true".equalsIgnoreCase(text) ? 1 : 0;
            // Empty text maps to an empty list because "".split gives one empty item.
            case STRING_LIST -> text.isEmpty() ? new ArrayList<String>() : new ArrayList<>(List.of(text.split("\n")));
            default -> text;
        };
    }
}
