/*
 * Handles the client side of the config channel. Incoming payloads are decoded in the receiver
 * callback and passed to CamelotNet.onClientPayload on the client thread through client.execute.
 * Outgoing payloads are written to a fresh buffer only when a connection exists and the server
 * accepts the channel. Client config ticking runs at the end of every client tick.
 */
package com.elvitro.fabric;

import com.elvitro.config.CamelotConfigs;
import com.elvitro.net.CamelotNet;
import com.elvitro.net.ConfigPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.client.Minecraft;

/** Client-side payload wiring. */
public final class CamelotFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(FabricNet.CHANNEL,
                (client, handler, buf, response) -> {
                    // The payload is read before scheduling, so the deferred task holds the
                    // decoded payload and not the buffer.
                    ConfigPayload payload = ConfigPayload.read(buf);
                    client.execute(() -> CamelotNet.onClientPayload(payload));
                });

        ClientTickEvents.END_CLIENT_TICK.register(client -> CamelotConfigs.tickClient());
    }

    /** Sends a payload to the server when connected and the channel is open. */
    public static void send(ConfigPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // When there is no world connection, or the server has not registered the channel, the
        // payload is dropped without any error.
        if (mc.getConnection() == null || !ClientPlayNetworking.canSend(FabricNet.CHANNEL)) {
            return;
        }
        FriendlyByteBuf buf = PacketByteBufs.create();
        payload.write(buf);
        ClientPlayNetworking.send(FabricNet.CHANNEL, buf);
    }
}
