// Stand-in for Minecraft's ItemInstance (not the game's code).
package net.minecraft.world.item;

public interface ItemInstance {
    int getMaxStackSize();
}
