// Stand-in for Minecraft's TranslatableContents (not the game's code).
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

/**
 * No format arguments are kept, unlike the game's contents.
 */
public record TranslatableContents(String getKey, String getFallback) implements ComponentContents {
    @Override
    public String text() {
        return getFallback != null ? getFallback : getKey;
    }
}
