// Stand-in for Fabric API's ServerPlayNetworking (not Fabric's code). In this one process a packet for a player
// crosses as bytes to the client's receiver of its channel (ClientPlayNetworking).
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayNetworking {
    private static final Map<ResourceLocation, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(ResourceLocation channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** Whether the player's client registered a receiver for the channel. */
    public static boolean canSend(ServerPlayer player, ResourceLocation channel) {
        // Looks at the player only for a connection and checks the channel against this process's
        // one client, where Fabric asks what that player's own client declared.
        return player.connection != null && ClientPlayNetworking.hasReceiver(channel);
    }

    public static void send(ServerPlayer player, ResourceLocation channel, FriendlyByteBuf buf) {
        // Throws when canSend fails, where Fabric's send does not check canSend first.
        if (!canSend(player, channel)) {
            throw new IllegalStateException("The client of " + player.getScoreboardName() + " cannot receive " + channel);
        }
        // Delivers at once on the calling thread to the one client, whichever player was named,
        // where Fabric sends over that player's own connection.
        ClientPlayNetworking.receive(channel, buf.copy());
    }

    public static boolean hasReceiver(ResourceLocation channel) {
        return RECEIVERS.containsKey(channel);
    }

    /** The wire's server end: a packet that a client sent on its connection. */
    public static void receive(ServerGamePacketListenerImpl handler, ResourceLocation channel, FriendlyByteBuf buf) {
        PlayChannelHandler receiver = RECEIVERS.get(channel);
        if (receiver != null) {
            receiver.receive(handler.player.getServer(), handler.player, handler, buf, new PacketSender() { });
        }
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, ServerPlayer player, ServerGamePacketListenerImpl handler,
                     FriendlyByteBuf buf, PacketSender responseSender);
    }
}
