/*
 * Implements NetSender on NeoForge with a single play channel, camelot:config, that wraps
 * ConfigPayload in ConfigPacket. Incoming packets are handed to CamelotNet on the work handler and
 * routed by direction: serverbound ones go to the server handler with the sending ServerPlayer,
 * the rest to the client handler. Sending to the server is delegated to NeoForgeClientNet.
 */
package com.elvitro.neoforge;

import com.elvitro.net.CamelotNet;
import com.elvitro.net.ConfigPayload;
import com.elvitro.net.NetSender;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlerEvent;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;
import net.neoforged.neoforge.network.registration.IPayloadRegistrar;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * 网络接线：声明一个 {@link ConfigPayload} 通道并按方向路由包。
 * 发往 server 的包由 {@code onServerPayload} 里的 OP 检查把关。
 */
public final class NeoForgeNet implements NetSender {

    public static final ResourceLocation CHANNEL =
            new ResourceLocation("camelot", "config");

    /** NeoForge 的 {@link CustomPacketPayload} 包装，承载一个 {@link ConfigPayload}。 */
    public record ConfigPacket(ConfigPayload payload) implements CustomPacketPayload {
        @Override
        public void write(FriendlyByteBuf buf) {
            payload.write(buf);
        }

        @Override
        public ResourceLocation id() {
            return CHANNEL;
        }
    }

    /** 在 mod 总线上注册通道（一次调用，所有 Camelot 配置共用）。 */
    public static void registerPayloads(final RegisterPayloadHandlerEvent event) {
        IPayloadRegistrar registrar = event.registrar("1");
        registrar.play(CHANNEL, buf -> new ConfigPacket(ConfigPayload.read(buf)),
                (packet, ctx) -> handle(packet, ctx));
    }

    private static void handle(ConfigPacket packet, PlayPayloadContext ctx) {
        // The context's work handler runs the task on the main game thread, so config state isn't
        // touched from the network thread.
        ctx.workHandler().execute(() -> {
            if (ctx.flow() == PacketFlow.SERVERBOUND) {
                ctx.player().ifPresent(p -> {
                    // Serverbound packets without a ServerPlayer sender are dropped.
                    if (p instanceof ServerPlayer serverPlayer) {
                        CamelotNet.onServerPayload(packet.payload(), serverPlayer);
                    }
                });
            } else {
                CamelotNet.onClientPayload(packet.payload());
            }
        });
    }

    @Override
    public void toServer(ConfigPayload payload) {
        NeoForgeClientNet.send(payload);
    }

    @Override
    public boolean canReceive(ServerPlayer player) {
        // Only players whose connection registered this channel pass, so clients without the mod
        // are never sent packets.
        return NetworkRegistry.getInstance().isConnected(player.connection, CHANNEL);
    }

    @Override
    public void toPlayer(ServerPlayer player, ConfigPayload payload) {
        PacketDistributor.PLAYER.with(player).send(new ConfigPacket(payload));
    }
}
