// Stand-in for Minecraft's PacketFlow (not the game's code).
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND,
    CLIENTBOUND
}
