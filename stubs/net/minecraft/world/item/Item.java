// Stand-in for Minecraft's Item (not the game's code): an item knows the key it is registered under.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public class Item {
    private final ResourceKey<Item> key;

    public Item(Properties properties) {
        // A missing id is kept as null; the game refuses to build the item.
        this.key = properties.key;
    }

    public ResourceKey<Item> key() {
        return key;
    }

    public static class Properties {
        private ResourceKey<Item> key;

        public Properties setId(ResourceKey<Item> key) {
            this.key = key;
            return this;
        }
    }
}
