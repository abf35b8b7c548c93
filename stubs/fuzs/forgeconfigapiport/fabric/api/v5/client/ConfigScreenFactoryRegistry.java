// Stand-in for Forge Config API Port's ConfigScreenFactoryRegistry (not its code): each mod's config screen
// factory, for the host's mod menu.
package fuzs.forgeconfigapiport.fabric.api.v5.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenFactoryRegistry {
    public static final ConfigScreenFactoryRegistry INSTANCE = new ConfigScreenFactoryRegistry();

    private final Map<String, BiFunction<String, Screen, Screen>> factories = new ConcurrentHashMap<>();

    private ConfigScreenFactoryRegistry() {
    }

    public void register(String modId, BiFunction<String, Screen, Screen> factory) {
        factories.put(modId, factory);
    }

    /** The host's part: the mod's config screen, or null when it registered none. */
    public Screen create(String modId, Screen parent) {
        BiFunction<String, Screen, Screen> factory = factories.get(modId);
        return factory == null ? null : factory.apply(modId, parent);
    }
}
