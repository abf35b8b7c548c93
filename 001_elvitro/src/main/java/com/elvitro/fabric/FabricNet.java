/*
 * Provides the Fabric transport for the camelot:config channel. The server receiver decodes each
 * payload and runs CamelotNet.onServerPayload on the server thread with the sending player. As a
 * NetSender, it sends to the server through CamelotFabricClient.send and to one player through a
 * freshly written buffer. canReceive reports whether that player's client has registered the
 * channel.
 */
package com.elvitro.fabric;

import com.elvitro.net.CamelotNet;
import com.elvitro.net.ConfigPayload;
import com.elvitro.net.NetSender;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Fabric half of the {@code camelot:config} payload. */
public final class FabricNet implements NetSender {

    public static final ResourceLocation CHANNEL =
            new ResourceLocation("camelot", "config");

    /** Registers the server receiver for the payload channel. */
    public static void registerCommon() {
        ServerPlayNetworking.registerGlobalReceiver(CHANNEL,
                (server, player, handler, buf, response) -> {
                    // The payload is decoded before scheduling, so the server task carries the
                    // payload and not the buffer.
                    ConfigPayload payload = ConfigPayload.read(buf);
                    server.execute(() -> CamelotNet.onServerPayload(payload, player));
                });
    }

    @Override
    public void toServer(ConfigPayload payload) {
        CamelotFabricClient.send(payload);
    }

    @Override
    public boolean canReceive(ServerPlayer player) {
        // Callers can check this before toPlayer, so clients without the channel are skipped.
        return ServerPlayNetworking.canSend(player, CHANNEL);
    }

    @Override
    public void toPlayer(ServerPlayer player, ConfigPayload payload) {
        FriendlyByteBuf buf = PacketByteBufs.create();
        payload.write(buf);
        ServerPlayNetworking.send(player, CHANNEL, buf);
    }
}
