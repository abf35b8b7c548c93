// Stand-in for Minecraft's CustomPacketPayload (not the game's code). It offers both forms that the program
// calls: the newer one (type(), with a stream codec) and the older one that NeoForge's payloads use (write, id()).
package net.minecraft.network.protocol.common.custom;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    default Type<? extends CustomPacketPayload> type() {
        throw new UnsupportedOperationException("An older payload: see id()");
    }

    default void write(FriendlyByteBuf buf) {
        throw new UnsupportedOperationException("A newer payload: see its stream codec");
    }

    default ResourceLocation id() {
        return type().id();
    }

    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
