package com.elvitro.config;

import com.elvitro.Camelot;
import com.elvitro.io.Toml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores one {@link CamelotConfig}'s values in a TOML file in the mod's config directory, migrating old
 * keys and values onto the current schema. Reads are throttled and compared by last-modified time, so the
 * per-tick {@link #read} is cheap and only reports a change when the file actually changed on disk.
 */
public final class TomlStore implements ConfigStore {

    private static final long CHECK_INTERVAL_MS = 1000L;

    private final ConfigSchema schema;
    private final Path file;
    private final Path legacyFile;
    /**
     * -1 differs from any recorded time, so the first read of an existing file always parses it.
     */
    private long lastModified = -1L;
    /**
     * Starting at 0 means the first read is never throttled.
     */
    private long lastCheck;

    /** File name is derived from the schema (namespace + scope); {@code legacyFile} is an older file imported when the current one is missing. */
    public TomlStore(Path configDir, ConfigSchema schema, Path legacyFile) {
        this.schema = schema;
        this.file = configDir.resolve(schema.fileName());
        this.legacyFile = legacyFile;
    }

    public Path file() {
        return file;
    }

    /**
     * Reads the file into {@code values}, migrating old keys and value formats. When the file is missing it
     * is imported from the legacy location if present, otherwise seeded from the current values.
     * Returns {@code true} when {@code values} changed.
     */
    public boolean read(Map<String, Object> values) {
        long now = System.currentTimeMillis();
        // A throttled read reports "unchanged" even if the file changed. The change is picked up
        // by the first read after the interval.
        if (now - lastCheck < CHECK_INTERVAL_MS) {
            return false;
        }
        lastCheck = now;
        try {
            if (!Files.exists(file)) {
                if (legacyFile != null && Files.exists(legacyFile)) {
                    Files.createDirectories(file.getParent());
                    // The import goes into a copy so the result can be compared with the values
                    // before they are overwritten.
                    Map<String, Object> imported = new LinkedHashMap<>(values);
                    apply(Toml.parse(Files.readString(legacyFile)), imported);
                    boolean migrated = !imported.equals(values);
                    values.putAll(imported);
                    // The import is written to the current file, and once that exists the legacy
                    // file is never read again.
                    write(values);
                    return migrated;
                }
                write(values);
                // Seeding a missing file reports a change even though the values are the same.
                return true;
            }
            long modified = Files.getLastModifiedTime(file).toMillis();
            // An unchanged modification time skips parsing. Because write() records its own time,
            // the store's own writes do not trigger a re-read.
            if (modified == lastModified) {
                return false;
            }
            Map<String, Object> before = new LinkedHashMap<>(values);
            apply(Toml.parse(Files.readString(file)), values);
            lastModified = modified;
            boolean changed = !before.equals(values);
            if (changed) {
                // The rewrite stores migrated keys, coerced values and newly added options in
                // current form.
                write(values);
            }
            return changed;
        } catch (Exception exception) {
            // On failure the values stay as they were, and lastModified is not advanced, so the
            // file is parsed again after the interval.
            Camelot.LOG.error("Failed to read {}", file, exception);
            return false;
        }
    }

    /** Writes {@code values} into the file and records its new modification time. */
    public void write(Map<String, Object> values) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, Toml.write(schema, values));
            // Recording the time here stops the next read from re-parsing what was just written.
            lastModified = Files.getLastModifiedTime(file).toMillis();
        } catch (Exception exception) {
            Camelot.LOG.error("Failed to write {}", file, exception);
        }
    }

    /**
     * Carries known values from an older (or partial) file into the current schema, accepting either the
     * current key or a declared old one per option. Anything the source did not carry keeps its current
     * value, or the schema default when it is new. A source carrying nothing imports nothing.
     */
    private void apply(Map<String, Object> source, Map<String, Object> values) {
        Set<String> carried = new LinkedHashSet<>();
        for (ConfigOption option : schema.options()) {
            Object raw = source.get(option.key());
            // The current key wins over the legacy key when both are present.
            if (raw == null && option.legacyKey() != null) {
                raw = source.get(option.legacyKey());
            }
            if (raw != null) {
                values.put(option.key(), coerce(raw, option));
                carried.add(option.key());
            }
        }
        // A source with no known keys, such as an empty file, leaves values untouched.
        if (carried.isEmpty()) {
            return;
        }
        for (ConfigOption option : schema.options()) {
            if (!carried.contains(option.key())) {
                // putIfAbsent keeps existing values and only fills missing keys.
                values.putIfAbsent(option.key(), defaultValue(option));
            }
        }
    }

    /** Fresh default for an option, copying lists so callers never alias the schema's value. */
    private static Object defaultValue(ConfigOption option) {
        Object fallback = option.defaultValue();
        return fallback instanceof List<?> list ? new ArrayList<>(list) : fallback;
    }

    /** Coerces a raw parsed value to the option's type, falling back to the default. SELECT must be a valid choice. */
    private static Object coerce(Object raw, ConfigOption option) {
        // The fallback is a fresh copy, so stored lists never alias the schema default.
        Object fallback = defaultValue(option);
        return switch (option.type()) {
            case BOOLEAN -> raw instanceof Boolean flag ? flag : raw instanceof Number number ? number.intValue() != 0 : fallback;
            case SWITCH -> raw instanceof Boolean flag ? (flag ? 1 : 0) : raw instanceof Number number ? (number.intValue() == 0 ? 0 : 1) : fallback;
            case SELECT -> raw instanceof String text && option.choices().contains(text) ? text : fallback;
            // STRING_LIST never falls back to the default: unusable input gives an empty list.
            case STRING_LIST -> toStringList(raw);
        };
    }

    private static List<String> toStringList(Object raw) {
        List<String> out = new ArrayList<>();
        if (raw instanceof List<?> list) {
            for (Object item : list) {
                if (item != null) {
                    String text = item.toString().trim();
                    if (!text.isEmpty()) {
                        out.add(text);
                    }
                }
            }
        } else if (raw instanceof String text && !text.isBlank()) {
            out.add(text.trim());
        }
        return out;
    }
}
