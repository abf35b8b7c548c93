// Stand-in for Minecraft's server (not the game's server): its player list; tasks run at once.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
