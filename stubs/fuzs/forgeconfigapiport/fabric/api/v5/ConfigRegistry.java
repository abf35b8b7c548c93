// Stand-in for Forge Config API Port's ConfigRegistry (not its code): registering a spec loads its file from
// Fabric's config folder.
package fuzs.forgeconfigapiport.fabric.api.v5;

import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ConfigRegistry {
    public static final ConfigRegistry INSTANCE = new ConfigRegistry();

    private ConfigRegistry() {
    }

    /**
     * Loads the file at once and keeps no record of the config, where the port tracks the configs
     * registered with it.
     */
    public ModConfig register(String modId, ModConfig.Type type, ModConfigSpec spec, String fileName) {
        spec.load(FabricLoader.getInstance().getConfigDir().resolve(fileName));
        return new ModConfig(type, spec, modId, fileName);
    }
}
