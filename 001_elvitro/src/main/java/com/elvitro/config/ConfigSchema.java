package com.elvitro.config;

import com.lorrenor.keenlib.config.KeenConfigScope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The immutable shape of one config file plus the GUI naming used to build its card. */
public final class ConfigSchema {

    private final String namespace;
    private final KeenConfigScope scope;
    private final String titleKey;
    private final List<ConfigOption> options;

    public ConfigSchema(String namespace, KeenConfigScope scope, String titleKey, List<ConfigOption> options) {
        this.namespace = namespace;
        this.scope = scope;
        this.titleKey = titleKey;
        // The stored list is an immutable copy, so later changes to the caller's list have no
        // effect.
        this.options = List.copyOf(options);
        Set<String> seen = new HashSet<>();
        for (ConfigOption option : options) {
            // Keys must be unique because option() returns the first match and values are stored
            // by key.
            if (!seen.add(option.key())) {
                throw new IllegalArgumentException("Duplicate config key: " + option.key());
            }
        }
    }

    public String namespace() {
        return namespace;
    }

    public KeenConfigScope scope() {
        return scope;
    }

    /** TOML filename derived from namespace and scope. */
    public String fileName() {
        // Namespace "camelot" gives "camelot-" plus the scope suffix plus ".toml".
        return namespace + '-' + scope.suffix() + ".toml";
    }

    /** Translation key for the card's screen title. */
    public String titleKey() {
        return titleKey;
    }

    public List<ConfigOption> options() {
        return options;
    }

    public List<ConfigOption> guiOptions() {
        // This builds a fresh list on each call and keeps schema order.
        List<ConfigOption> out = new ArrayList<>();
        for (ConfigOption option : options) {
            if (option.inGui()) {
                out.add(option);
            }
        }
        return out;
    }

    public ConfigOption option(String key) {
        for (ConfigOption option : options) {
            if (option.key().equals(key)) {
                return option;
            }
        }
        // Unknown keys give null, and callers treat null as "not in schema".
        return null;
    }

    /** Translation key for a toggle/field the card renders. */
    public String labelKey(ConfigOption option) {
        // Namespace "camelot" with key "mode" gives "gui.camelot.mode".
        return "gui." + namespace + "." + option.key();
    }

    /** Translation key for one SELECT choice the card renders on its button. */
    public String valueLabelKey(ConfigOption option, String choice) {
        // Continuing that example, choice "FAST" gives "gui.camelot.mode.FAST".
        return labelKey(option) + '.' + choice;
    }
}
