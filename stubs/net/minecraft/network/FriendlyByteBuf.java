// Stand-in for Minecraft's FriendlyByteBuf (not the game's code): a growable byte buffer with VarInt and UTF-8 strings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data;
    private int writeIndex;
    private int readIndex;

    public FriendlyByteBuf() {
        this(new byte[0]);
    }

    public FriendlyByteBuf(byte[] bytes) {
        data = bytes.clone();
        writeIndex = bytes.length;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public FriendlyByteBuf writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // No length limit here: the game's writeUtf refuses strings over 32767 characters, and its
        // readUtf checks the same bound.
        writeVarInt(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
        return this;
    }

    public String readUtf() {
        int length = readVarInt();
        if (length < 0 || length > readableBytes()) {
            throw new IndexOutOfBoundsException("String of " + length + " bytes, " + readableBytes() + " readable");
        }
        String text = new String(data, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        return text;
    }

    public int readableBytes() {
        return writeIndex - readIndex;
    }

    /** The readable bytes in a new buffer, as they would cross the wire. */
    public FriendlyByteBuf copy() {
        return new FriendlyByteBuf(Arrays.copyOfRange(data, readIndex, writeIndex));
    }

    private void writeByte(int b) {
        if (writeIndex == data.length) {
            data = Arrays.copyOf(data, Math.max(16, data.length * 2));
        }
        data[writeIndex++] = (byte) b;
    }

    private byte readByte() {
        if (readIndex >= writeIndex) {
            throw new IndexOutOfBoundsException("No bytes left to read");
        }
        return data[readIndex++];
    }
}
