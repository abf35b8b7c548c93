package com.elvitro.fabric;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.CamelotConfigs;
import com.elvitro.config.TomlStore;
import com.elvitro.ui.ConfigScreens;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Registers {@link CamelotConfig}s with Fabric Loader.
 *
 * <pre>{@code
 * FabricConfigs.register(MyConfig.INSTANCE);
 * }</pre>
 *
 * <p>Binds each config to a TOML store in the config directory and registers a
 * Cloth config screen for the namespace.
 */
public final class FabricConfigs {

    private FabricConfigs() {}

    /** Registers one or more configs of a single pack (one screen). */
    public static void register(CamelotConfig... configs) {
        // An empty call binds nothing and registers no screen.
        if (configs.length == 0) {
            return;
        }

        Path dir = FabricLoader.getInstance().getConfigDir();
        // The first config's namespace names the shared screen for every config in this call.
        String namespace = configs[0].namespace();
        // Every store gets the same single-file path.
        Path legacy = dir.resolve(namespace + ".toml"); // single-file layout
        List<CamelotConfig> bound = new ArrayList<>();

        for (CamelotConfig config : configs) {
            config.bind(new TomlStore(dir, config.schema(), legacy));
            config.load();

            CamelotConfigs.register(config);
            bound.add(config);
        }

        // Deleted only after the loop, so every config has been bound and loaded while the file
        // still exists.
        deleteLegacy(legacy);
        // The screen is built anew from the bound list each time it is opened.
        ConfigScreens.register(namespace, parent -> ClothScreens.create(parent, bound));
    }

    /** Removes the legacy single-file config once the stores have been bound and loaded. */
    private static void deleteLegacy(Path legacy) {
        try {
            if (Files.exists(legacy)) {
                Files.delete(legacy);
            }
        } catch (Exception ignored) {
            // best effort; a failed delete is ignored
        }
    }
}
