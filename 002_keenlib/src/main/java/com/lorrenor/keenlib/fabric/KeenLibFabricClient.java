/*
 * Client entry point: only when the config port mod is loaded, it registers KeenLib's
 * notice-preference spec as a client config file. It then points KeenLib's config screen at an
 * aggregate screen built over that file.
 */
package com.lorrenor.keenlib.fabric;

import com.lorrenor.keenlib.client.KeenAggregateScreen;
import com.lorrenor.keenlib.notice.KeenNoticePreferences;
import com.lorrenor.keenlib.platform.Services;

import fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry;
import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.neoforged.fml.config.ModConfig;

/**
 * KeenLib 的 Fabric 客户端入口：装有 forgeconfigapiport 时注册 KeenLib 的客户端配置与聚合配置界面。
 */
public final class KeenLibFabricClient implements ClientModInitializer {

    private static final String MOD_ID = "keenlib";

    @Override
    public void onInitializeClient() {
        // Without the port, nothing is registered. The start test then finds no screen factory for
        // keenlib, and preference calls fall back.
        if (!Services.PLATFORM.isModLoaded("forgeconfigapiport")) {
            return;
        }
        // The returned ModConfig is captured by the factory lambda below, so every screen it
        // builds edits this registered file.
        ModConfig config = ConfigRegistry.INSTANCE.register(
                MOD_ID, ModConfig.Type.CLIENT, KeenNoticePreferences.SPEC, MOD_ID + "-client.toml");
        ConfigScreenFactoryRegistry.INSTANCE.register(MOD_ID, (id, parent) -> new KeenAggregateScreen(parent, config));
    }
}
