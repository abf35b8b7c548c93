// Stand-in for Minecraft's FormattedCharSequence (not the game's code): one line of laid-out text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
