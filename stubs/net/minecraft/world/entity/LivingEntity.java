// Stand-in for Minecraft's LivingEntity (not the game's code): a position and the player who last hurt it.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LivingEntity {
    private Vec3 position = new Vec3(0, 0, 0);
    private Player lastHurtByPlayer;

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Player getLastHurtByPlayer() {
        return lastHurtByPlayer;
    }

    public void setLastHurtByPlayer(Player player) {
        lastHurtByPlayer = player;
    }

    /** The game drops the loot at the entity's position; this stand-in has no world to drop it in. */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
    }
}
