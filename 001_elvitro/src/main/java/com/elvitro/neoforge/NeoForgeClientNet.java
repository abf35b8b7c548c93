/*
 * Sends a config payload from the client to the server over the Camelot channel.
 */
package com.elvitro.neoforge;

import com.elvitro.net.ConfigPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 仅客户端的发送器。方法内直接引用 {@code Minecraft.getInstance()}，只在客户端
 * 上下文被调用。
 */
final class NeoForgeClientNet {

    private NeoForgeClientNet() {}

    static void send(ConfigPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // Without a connection the payload is dropped, so edits saved outside a world stay local.
        if (connection == null) return;            // 未连接
        PacketDistributor.SERVER.noArg().send(new NeoForgeNet.ConfigPacket(payload));
    }
}
