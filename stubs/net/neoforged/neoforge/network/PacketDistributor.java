// Stand-in for NeoForge's PacketDistributor (not NeoForge's code): SERVER and PLAYER targets.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor<T> {
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(PacketFlow.SERVERBOUND);
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(PacketFlow.CLIENTBOUND);

    private final PacketFlow flow;

    private PacketDistributor(PacketFlow flow) {
        this.flow = flow;
    }

    public PacketTarget noArg() {
        return new PacketTarget(flow);
    }

    /**
     * The target is ignored and the payload goes to the one in-process peer; NeoForge's PLAYER
     * target sends only to the given player.
     */
    public PacketTarget with(T target) {
        return new PacketTarget(flow);
    }

    public record PacketTarget(PacketFlow flow) {
        public void send(CustomPacketPayload payload) {
            NetworkRegistry.getInstance().deliver(flow, payload);
        }
    }
}
