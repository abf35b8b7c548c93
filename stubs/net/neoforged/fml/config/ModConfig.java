// Stand-in for FML's ModConfig (not NeoForge's code), as Forge Config API Port ships it on Fabric.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
