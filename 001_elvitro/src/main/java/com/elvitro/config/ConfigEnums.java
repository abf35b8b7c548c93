/*
 * Keeps a shared, thread-safe registry from a namespace and key to an enum class; lookups return a
 * caller-given fallback when nothing is registered.
 */
package com.elvitro.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigEnums {
    private static final Map<String, Class<? extends Enum>> OVERRIDES = new ConcurrentHashMap<>();

    private ConfigEnums() {
    }

    public static void register(String namespace, String key, Class<? extends Enum> enumType) {
        // Registering the same pair again replaces the earlier class.
        OVERRIDES.put(namespace + "." + key, enumType);
    }

    public static Class<? extends Enum> of(String namespace, String key, Class<? extends Enum> fallback) {
        return OVERRIDES.getOrDefault(namespace + "." + key, fallback);
    }
}
