/*
 * Sends one namespace and its string key/value map as a custom network payload. CODEC delegates to
 * write and read, which must agree on the field order: namespace, entry count, then each key
 * followed by its value.
 */
package com.elvitro.net;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** A whole config snapshot (key to value) for one namespace. */
public record ConfigPayload(String namespace, Map<String, String> values) implements CustomPacketPayload {
    /**
     * Both sides identify this payload by the "camelot:config" id, whatever namespace it carries.
     */
    public static final CustomPacketPayload.Type<ConfigPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("camelot", "config"));

    public static final StreamCodec<FriendlyByteBuf, ConfigPayload> CODEC =
            StreamCodec.of((buf, payload) -> payload.write(buf), ConfigPayload::read);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(namespace);
        // The count goes before the pairs so that read knows how many pairs to consume.
        buf.writeVarInt(values.size());
        for (Map.Entry<String, String> entry : values.entrySet()) {
            buf.writeUtf(entry.getKey());
            buf.writeUtf(entry.getValue());
        }
    }

    public static ConfigPayload read(FriendlyByteBuf buf) {
        String namespace = buf.readUtf();
        int size = buf.readVarInt();
        // LinkedHashMap keeps the pairs in the order they arrived, and a repeated key keeps its
        // last value.
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the key is read before its value.
            values.put(buf.readUtf(), buf.readUtf());
        }
        return new ConfigPayload(namespace, values);
    }
}
