// Stand-in for NeoForge's ModConfigSpec (not NeoForge's code), as Forge Config API Port ships it on Fabric.
// Its values live in a TOML file (night-config): load reads the file, puts defaults in place of missing or
// invalid values and writes it back with the comments; get and set work on the values, save writes the file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> levelComments;
    private CommentedFileConfig config;

    private ModConfigSpec(Builder builder) {
        this.values = List.copyOf(builder.values);
        this.levelComments = Map.copyOf(builder.levelComments);
        values.forEach(value -> value.spec = this);
    }

    public boolean isLoaded() {
        return config != null;
    }

    /** The host's part: loads the file, or writes one with the defaults. */
    public void load(Path file) {
        CommentedFileConfig loaded = CommentedFileConfig.builder(file).preserveInsertionOrder().sync().build();
        loaded.load();
        levelComments.forEach(loaded::setComment);
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(loaded.get(value.path))) {
                loaded.set(value.path, value.defaultValue);
            }
            if (value.comment != null) {
                loaded.setComment(value.path, value.comment);
            }
        }
        loaded.save();
        config = loaded;
    }

    public void save() {
        if (config == null) {
            throw new IllegalStateException("Cannot save a config that is not loaded");
        }
        config.save();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new HashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /** The label of the next value or section on the game's config screen, which this stand-in does not draw. */
        public Builder translation(String translationKey) {
            return this;
        }

        /**
         * The name becomes one path level as given, dots included; NeoForge splits a dotted name
         * into nested levels, so push("a.b") here makes a single section named a.b.
         */
        public Builder push(String name) {
            currentPath.add(name);
            List<String> path = List.copyOf(currentPath);
            if (comment != null) {
                levelComments.put(path, comment);
            }
            comment = null;
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop the top level");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(), key, defaultValue, raw -> raw instanceof Boolean);
        }

        public <T> ConfigValue<T> define(String key, T defaultValue) {
            Predicate<Object> valid = defaultValue instanceof List<?> ? raw -> raw instanceof List<?>
                    : raw -> defaultValue.getClass().isInstance(raw);
            return add(new ConfigValue<>(raw -> raw), key, defaultValue, valid);
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(), key, defaultValue,
                    raw -> raw instanceof Number n && n.doubleValue() % 1 == 0 && n.longValue() >= min && n.longValue() <= max);
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(), key, defaultValue,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Unbalanced push and pop: " + currentPath);
            }
            return new ModConfigSpec(this);
        }

        /**
         * The key is appended as one path element even when it contains dots; NeoForge's define
         * splits a dotted key into nested sections, so "a.b" is one key here but key b under
         * section a there.
         */
        private <T, V extends ConfigValue<T>> V add(V value, String key, T defaultValue, Predicate<Object> valid) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(key);
            ConfigValue<T> target = value;
            target.path = List.copyOf(path);
            target.defaultValue = defaultValue;
            target.valid = valid;
            target.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final Function<Object, T> convert;
        private ModConfigSpec spec;
        private List<String> path;
        private T defaultValue;
        private Predicate<Object> valid;
        private String comment;

        @SuppressWarnings("unchecked")
        ConfigValue(Function<Object, ?> convert) {
            this.convert = (Function<Object, T>) convert;
        }

        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            Object raw = spec.config.get(path);
            return raw == null ? defaultValue : convert.apply(raw);
        }

        public void set(T value) {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded");
            }
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue() {
            super(raw -> raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue() {
            super(raw -> ((Number) raw).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue() {
            super(raw -> ((Number) raw).doubleValue());
        }
    }
}
