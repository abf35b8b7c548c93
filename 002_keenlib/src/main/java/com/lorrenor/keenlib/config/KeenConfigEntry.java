/*
 * Describes one typed setting of a business config and reads or writes its value through that
 * config's SpecBinding. The static factories fix the Kind and, for INT and DOUBLE, the bounds. The
 * chained withLabel, inCategory, withTooltip and disabled calls then add screen details and return
 * the same instance. The package-private business field links the entry to its config. get and set
 * ask business.file() on every call, so an entry with no config or no binding returns its default
 * from get and ignores set.
 */
package com.lorrenor.keenlib.config;

import com.lorrenor.keenlib.platform.services.SpecBinding;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * 业务配置的一项：键、类型、默认值与界面信息。值经所属 {@link KeenBusinessConfig} 的绑定读写；
 * 尚无绑定时读到默认值。
 *
 * <pre>{@code
 * KeenConfigEntry.integer("range", 8, 1, 64).withLabel(KeenText.trans("gui.mymod.range", "Range"));
 * }</pre>
 */
public final class KeenConfigEntry<T> {

    /** 值的类型；BOOLEAN、INT、DOUBLE 之外都按 STRING 处理。 */
    public enum Kind {
        BOOLEAN,
        INT,
        DOUBLE,
        STRING
    }

    private final String key;
    private final Kind kind;
    private final T defaultValue;
    /**
     * Stays null unless withLabel is called. In the Fabric start test such rows show the key
     * instead, as in "plain · sparks".
     */
    private Component label;
    private String categoryKey;
    /**
     * May stay null even when a category key is set. The test puts speed in "squad" with a null
     * title, and its row then shows no category.
     */
    private Component categoryTitle;
    /**
     * Starts as an empty immutable list, so tooltip() returns a list even when withTooltip is
     * never called.
     */
    private List<Component> tooltip = List.of();
    /**
     * Integer bounds. By default they span the whole int range, and bool, string and decimal
     * entries keep these unused values.
     */
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;
    /**
     * Uses -Double.MAX_VALUE rather than Double.MIN_VALUE, because the latter is the smallest
     * positive double. This makes the default lower bound the most negative finite value.
     */
    private double minDecimal = -Double.MAX_VALUE;
    private double maxDecimal = Double.MAX_VALUE;
    private boolean enabled = true;
    /** Set when the entry is declared in a business config. */
    KeenBusinessConfig business;

    /**
     * Only the factories create entries, so kind and the runtime type of defaultValue always
     * agree; the casts in get rely on this.
     */
    private KeenConfigEntry(String key, Kind kind, T defaultValue) {
        this.key = key;
        this.kind = kind;
        this.defaultValue = defaultValue;
    }

    public static KeenConfigEntry<Boolean> bool(String key, boolean defaultValue) {
        return new KeenConfigEntry<>(key, Kind.BOOLEAN, defaultValue);
    }

    /**
     * The bounds are stored as given; nothing here checks that min <= max or that the default lies
     * between them.
     */
    public static KeenConfigEntry<Integer> integer(String key, int defaultValue, int min, int max) {
        KeenConfigEntry<Integer> entry = new KeenConfigEntry<>(key, Kind.INT, defaultValue);
        entry.min = min;
        entry.max = max;
        return entry;
    }

    /**
     * As with integer, the bounds are stored without any check against each other or the default.
     */
    public static KeenConfigEntry<Double> decimal(String key, double defaultValue, double min, double max) {
        KeenConfigEntry<Double> entry = new KeenConfigEntry<>(key, Kind.DOUBLE, defaultValue);
        entry.minDecimal = min;
        entry.maxDecimal = max;
        return entry;
    }

    public static KeenConfigEntry<String> string(String key, String defaultValue) {
        return new KeenConfigEntry<>(key, Kind.STRING, defaultValue);
    }

    public KeenConfigEntry<T> withLabel(Component label) {
        this.label = label;
        return this;
    }

    /** 放入一个分组；{@code key} 为文件中的分组名。 */
    public KeenConfigEntry<T> inCategory(String key, Component title) {
        this.categoryKey = key;
        this.categoryTitle = title;
        return this;
    }

    public KeenConfigEntry<T> withTooltip(Component... lines) {
        // List.of rejects null elements, so passing a null line throws NullPointerException.
        this.tooltip = List.of(lines);
        return this;
    }

    /** 界面中列出但不可修改。 */
    public KeenConfigEntry<T> disabled() {
        this.enabled = false;
        return this;
    }

    public String key() {
        return key;
    }

    public Kind kind() {
        return kind;
    }

    public T defaultValue() {
        return defaultValue;
    }

    public Component label() {
        return label;
    }

    public Component categoryTitle() {
        return categoryTitle;
    }

    /** 分组名；顶层为 {@code null}。 */
    public String categoryKey() {
        return categoryKey;
    }

    public List<Component> tooltip() {
        return tooltip;
    }

    public int min() {
        return min;
    }

    public int max() {
        return max;
    }

    public double minDecimal() {
        return minDecimal;
    }

    public double maxDecimal() {
        return maxDecimal;
    }

    public boolean enabled() {
        return enabled;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        // The binding is looked up again on each call, so an entry that first had no binding
        // returns stored values as soon as one exists.
        SpecBinding file = business == null ? null : business.file();
        if (file == null) {
            return defaultValue;
        }
        // Dispatches on kind to the typed getter and passes the default as the fallback, unboxed
        // through the cast. For example, an integer entry with default 4 calls getInt(key, 4).
        Object value = switch (kind) {
            case BOOLEAN -> file.getBoolean(key, (Boolean) defaultValue);
            case INT -> file.getInt(key, (Integer) defaultValue);
            case DOUBLE -> file.getDouble(key, (Double) defaultValue);
            case STRING -> file.getString(key, (String) defaultValue);
        };
        // The unchecked cast holds because the getter chosen by kind returns the same boxed type
        // the factory used for T.
        return (T) value;
    }

    /** 写入绑定（不落盘）；尚无绑定时不做任何事。 */
    public void set(T value) {
        SpecBinding file = business == null ? null : business.file();
        if (file != null) {
            // The value is passed through unconverted; the type parameter T is the only check on
            // it.
            file.set(key, value);
        }
    }
}
