// Stand-in for Fabric API's PacketSender (not Fabric's code); the program only receives one.
package net.fabricmc.fabric.api.networking.v1;

/**
 * Declares no methods, unlike Fabric's PacketSender, which sends packets.
 */
public interface PacketSender {
}
