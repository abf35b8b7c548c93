// Stand-in for NeoForge's IPayloadRegistrar (not NeoForge's code).
package net.neoforged.neoforge.network.registration;

import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPlayPayloadHandler;

/**
 * Takes a plain Function reader; NeoForge's play takes a FriendlyByteBuf.Reader.
 */
public interface IPayloadRegistrar {
    <T extends CustomPacketPayload> IPayloadRegistrar play(ResourceLocation id, Function<FriendlyByteBuf, T> reader,
                                                            IPlayPayloadHandler<T> handler);
}
