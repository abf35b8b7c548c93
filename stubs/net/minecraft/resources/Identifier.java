// Stand-in for Minecraft's Identifier, the newer name of ResourceLocation (not the game's code).
package net.minecraft.resources;

public class Identifier extends ResourceLocation {
    private Identifier(String namespace, String path) {
        super(namespace, path);
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }
}
