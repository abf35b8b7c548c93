// Stand-in for NeoForge's NetworkRegistry (not NeoForge's code). It keeps the registered payloads; in this one
// process a payload crosses as bytes, read back by its reader and handled for the other side's player.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPlayPayloadHandler;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class NetworkRegistry implements IPayloadRegistrar {
    private static final NetworkRegistry INSTANCE = new NetworkRegistry();

    private final Map<ResourceLocation, Channel<?>> channels = new ConcurrentHashMap<>();

    public static NetworkRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    public <T extends CustomPacketPayload> IPayloadRegistrar play(ResourceLocation id, Function<FriendlyByteBuf, T> reader,
                                                                   IPlayPayloadHandler<T> handler) {
        channels.put(id, new Channel<>(reader, handler));
        return this;
    }

    /** Whether the connection is open and the channel registered on both ends (one registry here). */
    public boolean isConnected(ServerGamePacketListenerImpl connection, ResourceLocation id) {
        return connection != null && channels.containsKey(id);
    }

    /** The wire: to the server from this client's player, or to the client from the server. */
    public void deliver(PacketFlow flow, CustomPacketPayload payload) {
        Channel<?> channel = channels.get(payload.id());
        if (channel == null) {
            throw new IllegalStateException("No payload registered as " + payload.id());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        payload.write(buf);
        Minecraft client = Minecraft.getInstance();
        Player player = flow == PacketFlow.SERVERBOUND ? client.getConnection().server().player : client.player;
        // The handler runs at once on the sending thread, and work given to the context's executor
        // runs inline; in NeoForge the receiving side handles the payload later on its network
        // thread, and that executor queues work onto the main thread.
        channel.handle(buf.copy(), new PlayPayloadContext(flow, Optional.ofNullable(player), Runnable::run));
    }

    private record Channel<T extends CustomPacketPayload>(Function<FriendlyByteBuf, T> reader, IPlayPayloadHandler<T> handler) {
        void handle(FriendlyByteBuf buf, PlayPayloadContext context) {
            handler.handle(reader.apply(buf), context);
        }
    }
}
