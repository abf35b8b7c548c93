// Stand-in for Minecraft's client (not the game): one instance with its player, connection and screen.
// Tasks run at once, since the example host plays server and client on one thread.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public LocalPlayer player;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Always lays the screen out at a fixed 427 by 240, where the game passes the window's
            // GUI-scaled width and height.
            screen.init(this, 427, 240);
        }
    }
}
