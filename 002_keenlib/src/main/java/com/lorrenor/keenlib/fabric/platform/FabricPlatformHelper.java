package com.lorrenor.keenlib.fabric.platform;

import com.lorrenor.keenlib.platform.services.IPlatformHelper;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Fabric 端 {@link IPlatformHelper}：询问 Fabric Loader。
 */
public final class FabricPlatformHelper implements IPlatformHelper {

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public Path getConfigDir() {
        // The start test points this at a temporary folder with setConfigDir before any config is
        // registered.
        return FabricLoader.getInstance().getConfigDir();
    }
}
