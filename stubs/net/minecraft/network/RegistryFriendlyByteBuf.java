// Stand-in for Minecraft's RegistryFriendlyByteBuf (not the game's code).
package net.minecraft.network;

/**
 * Carries no registry access, unlike the game's buffer.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
