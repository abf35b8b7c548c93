// Stand-in for Minecraft's LocalPlayer (not the game's code).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    /**
     * The game's constructor takes the client and level; this one takes a name and permission
     * level.
     */
    public LocalPlayer(String name, int permissionLevel, ClientPacketListener connection) {
        super(name, permissionLevel);
        this.connection = connection;
    }
}
