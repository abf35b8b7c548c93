// Stand-in for Minecraft's ServerPlayer (not the game's code).
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;

    /**
     * The game's constructor takes a level and game profile; this one takes a name and permission
     * level.
     */
    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(name, permissionLevel);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
