/*
 * Registers business configs with the platform and keeps them in registration order. register
 * binds the config to whatever Services.CONFIG.register returns before adding it, so every listed
 * config has had bind called. businesses returns a copy, and find scans in order, so of two
 * configs with the same mod id the first registered is returned.
 */
package com.lorrenor.keenlib.config;

import com.lorrenor.keenlib.platform.Services;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 业务配置入口：经平台的配置接线注册，并按注册顺序保存。
 */
public final class KeenConfigApi {

    private static final List<KeenBusinessConfig> BUSINESSES = new CopyOnWriteArrayList<>();

    private KeenConfigApi() {
    }

    /** 注册业务配置；文件名为 {@code <modId>-<作用域后缀>.toml}。 */
    public static void register(KeenBusinessConfig config, KeenConfigScope scope) {
        // For mod foo in a scope whose suffix is common, this gives foo-common.toml.
        String fileName = config.modId() + '-' + scope.suffix() + ".toml";
        config.bind(Services.CONFIG.register(config, fileName, scope));
        BUSINESSES.add(config);
    }

    public static List<KeenBusinessConfig> businesses() {
        return List.copyOf(BUSINESSES);
    }

    /** 该 mod 的业务配置；未注册时为 {@code null}。 */
    public static KeenBusinessConfig find(String modId) {
        for (KeenBusinessConfig config : BUSINESSES) {
            if (config.modId().equals(modId)) {
                return config;
            }
        }
        return null;
    }
}
