package com.elvitro.fabric;

import com.elvitro.config.CamelotConfigs;
import com.elvitro.net.CamelotNet;
import com.elvitro.net.ConfigPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_310;

/** Client-side payload wiring. */
public final class CamelotFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(FabricNet.CHANNEL,
                (client, handler, buf, response) -> {
                    ConfigPayload payload = ConfigPayload.read(buf);
                    // The payload is parsed here, while the buffer is readable, and only applying
                    // it is handed to the client thread.
                    client.execute(() -> CamelotNet.onClientPayload(payload));
                });

        // Client-side config tick, once per client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> CamelotConfigs.tickClient());
    }

    /** Sends a payload to the server when connected and the channel is open. */
    public static void send(ConfigPayload payload) {
        class_310 mc = class_310.method_1551();
        // Drops the payload silently when not connected or when the server has not opened this
        // channel.
        if (mc.method_1562() == null || !ClientPlayNetworking.canSend(FabricNet.CHANNEL)) {
            return;
        }
        class_2540 buf = PacketByteBufs.create();
        payload.write(buf);
        ClientPlayNetworking.send(FabricNet.CHANNEL, buf);
    }
}
