package com.elvitro.fabric;

import com.elvitro.net.CamelotNet;
import com.elvitro.net.ConfigPayload;
import com.elvitro.net.NetSender;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Fabric half of the {@code camelot:config} payload. */
public final class FabricNet implements NetSender {

    /**
     * Both sides must register this same id, or canSend and canReceive report false.
     */
    public static final class_2960 CHANNEL =
            new class_2960("camelot", "config");

    /** Registers the server receiver for the payload channel. */
    public static void registerCommon() {
        ServerPlayNetworking.registerGlobalReceiver(CHANNEL,
                (server, player, handler, buf, response) -> {
                    ConfigPayload payload = ConfigPayload.read(buf);
                    // The buffer is read here, and the payload is handled on the server thread
                    // together with the sending player.
                    server.execute(() -> CamelotNet.onServerPayload(payload, player));
                });
    }

    @Override
    public void toServer(ConfigPayload payload) {
        CamelotFabricClient.send(payload);
    }

    @Override
    public boolean canReceive(class_3222 player) {
        // True only when the player's client has registered this channel.
        return ServerPlayNetworking.canSend(player, CHANNEL);
    }

    @Override
    public void toPlayer(class_3222 player, ConfigPayload payload) {
        // Each send writes into a fresh buffer.
        class_2540 buf = PacketByteBufs.create();
        payload.write(buf);
        ServerPlayNetworking.send(player, CHANNEL, buf);
    }
}
