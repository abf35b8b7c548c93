// Stand-in for Minecraft's ClientPacketListener (not the game's code): the client end of a connection whose
// server end, in this one process, is the given server listener.
package net.minecraft.client.multiplayer;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

public record ClientPacketListener(ServerGamePacketListenerImpl server) {
}
