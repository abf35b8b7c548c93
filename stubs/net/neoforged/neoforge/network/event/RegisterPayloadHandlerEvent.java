// Stand-in for NeoForge's RegisterPayloadHandlerEvent (not NeoForge's code): posted on the mod bus.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.IPayloadRegistrar;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class RegisterPayloadHandlerEvent extends Event {
    /**
     * The argument is ignored and the one shared registry comes back; NeoForge returns a registrar
     * bound to the namespace it is given.
     */
    public IPayloadRegistrar registrar(String version) {
        return NetworkRegistry.getInstance();
    }
}
