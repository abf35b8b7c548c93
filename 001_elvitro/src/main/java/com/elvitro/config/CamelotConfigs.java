package com.elvitro.config;

import com.elvitro.net.CamelotNet;
import com.lorrenor.keenlib.config.KeenConfigScope;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * Registry of the {@link CamelotConfig}s a mod exposes for client-synced settings and the per-tick
 * reload poll. Many configs can share a namespace: configs of different scopes are separate configs
 * under one namespace key.
 *
 * <p>Usage in a mod's loader wrapper:
 * <pre>{@code
 * CamelotConfigs.register(common);
 * CamelotConfigs.register(client);
 * }</pre>
 */
public final class CamelotConfigs {

    /** namespace -> all configs registered under it, in insertion order. */
    private static final Map<String, List<CamelotConfig>> REGISTRY = new LinkedHashMap<>();

    private CamelotConfigs() {
    }

    /** Registers a config. Re-registering the same config instance is ignored. */
    public static synchronized void register(CamelotConfig config) {
        // Configs are grouped by namespace, and the list is created on the first registration.
        List<CamelotConfig> configs = REGISTRY.computeIfAbsent(config.namespace(), ns -> new ArrayList<>());
        // CamelotConfig does not override equals, so only the same instance is deduplicated. Two
        // configs of one scope are both kept.
        if (!configs.contains(config)) {
            configs.add(config);
        }
    }

    /** Returns the config of the given scope for {@code namespace}, or {@code null} if not registered. */
    public static synchronized CamelotConfig get(String namespace, KeenConfigScope scope) {
        for (CamelotConfig config : REGISTRY.getOrDefault(namespace, List.of())) {
            // If two configs of one scope share a namespace, the first registered wins.
            if (config.scope() == scope) {
                return config;
            }
        }
        return null;
    }

    /** All registered configs across every namespace, in insertion order. */
    public static synchronized Iterable<CamelotConfig> all() {
        // The copy is taken under the lock, so the tick loops iterate it without holding the lock.
        List<CamelotConfig> flat = new ArrayList<>();
        REGISTRY.values().forEach(flat::addAll);
        return flat;
    }

    /** Per-tick poll for the client: re-reads CLIENT configs whose file changed on disk. */
    public static void tickClient() {
        for (CamelotConfig config : all()) {
            if (config.scope() == KeenConfigScope.CLIENT) {
                config.reload();
            }
        }
    }

    /** Per-tick poll for the server: reloads every config and pushes COMMON changes to clients. */
    public static void tick(MinecraftServer server) {
        boolean resend = false;
        for (CamelotConfig config : all()) {
            // Every config is reloaded here, including CLIENT ones.
            boolean changed = config.reload();
            if (changed && config.synced()) {
                resend = true;
            }
        }
        if (resend) {
            // This is sent once per tick, however many synced configs changed.
            CamelotNet.onServerReload(server);
        }
    }
}
