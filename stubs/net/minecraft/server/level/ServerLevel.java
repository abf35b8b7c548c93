// Stand-in for Minecraft's ServerLevel (not the game's code).
package net.minecraft.server.level;

public class ServerLevel {
}
