// Stand-in for FML's ModConfig (not NeoForge's code), as Forge Config API Port ships it on Fabric.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String modId, String fileName) {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
