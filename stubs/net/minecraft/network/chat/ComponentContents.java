// Stand-in for Minecraft's ComponentContents (not the game's code).
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
