// Stand-in for Fabric API's ClientPlayNetworking (not Fabric's code). In this one process a packet to the server
// crosses as bytes to the server's receiver of its channel, for the player of this client's connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
    private static final Map<ResourceLocation, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(ResourceLocation channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** Whether connected to a server that registered a receiver for the channel. */
    public static boolean canSend(ResourceLocation channel) {
        return Minecraft.getInstance().getConnection() != null && ServerPlayNetworking.hasReceiver(channel);
    }

    public static void send(ResourceLocation channel, FriendlyByteBuf buf) {
        // Throws unless connected and the server side has a receiver, where Fabric throws only
        // when not connected and sends on any channel.
        if (!canSend(channel)) {
            throw new IllegalStateException("Cannot send " + channel + " to the server");
        }
        // Delivers at once on the calling thread, where Fabric runs this kind of handler on the
        // network thread.
        ServerPlayNetworking.receive(Minecraft.getInstance().getConnection().server(), channel, buf.copy());
    }

    public static boolean hasReceiver(ResourceLocation channel) {
        return RECEIVERS.containsKey(channel);
    }

    /** The wire's client end: a packet that the server sent to this client. */
    public static void receive(ResourceLocation channel, FriendlyByteBuf buf) {
        PlayChannelHandler receiver = RECEIVERS.get(channel);
        Minecraft client = Minecraft.getInstance();
        if (receiver != null) {
            receiver.receive(client, client.getConnection(), buf, new PacketSender() { });
        }
    }

    public interface PlayChannelHandler {
        void receive(Minecraft client, ClientPacketListener handler, FriendlyByteBuf buf, PacketSender responseSender);
    }
}
