// Stand-in for NeoForge's PlayPayloadContext (not NeoForge's code).
package net.neoforged.neoforge.network.handling;

import java.util.Optional;
import java.util.concurrent.Executor;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public record PlayPayloadContext(PacketFlow flow, Optional<Player> player, Executor workHandler) {
}
