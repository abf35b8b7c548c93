// Stand-in for Mojang's Codec (not the serialization library): the program only hands codecs on.
package com.mojang.serialization;

/**
 * Declares no methods, unlike Mojang's Codec, which encodes and decodes values.
 */
public interface Codec<A> {
}
