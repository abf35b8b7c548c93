// Stand-in for Minecraft's Player (not the game's code): a permission level, and the chat lines it was sent.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    private final String name;
    private final int permissionLevel;
    public final List<Component> chat = new ArrayList<>();

    public Player(String name, int permissionLevel) {
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public String getScoreboardName() {
        return name;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public void sendSystemMessage(Component message) {
        // Only recorded in chat; nothing is shown or sent.
        chat.add(message);
    }
}
