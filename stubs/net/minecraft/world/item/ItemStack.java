// Stand-in for Minecraft's ItemStack (not the game's code): a stack of an item, 64 at most as in the game.
package net.minecraft.world.item;

public class ItemStack implements ItemInstance {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    @Override
    public int getMaxStackSize() {
        // Always 64 in this stub, unlike the game, where the item decides it, such as 16 for ender
        // pearls and 1 for tools.
        return 64;
    }
}
